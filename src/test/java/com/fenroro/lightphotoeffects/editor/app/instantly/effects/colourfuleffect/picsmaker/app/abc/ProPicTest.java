/*
 * Tests for the ProPic border editor on a plain green 100x100 MainBitmap. They check that the
 * border list matches the "pic" asset folder, and that picking a border and saving writes a
 * TFC_<digits>.png file with a white ring pixel and finishes the screen. Tile 0 removes the mask.
 * The back dialog either saves or just finishes. A plain file named TFC in the pictures folder
 * makes saving fail, and the editor stays open. The helpers open the screen, show the border list,
 * pick a tile and wait for its mask, and answer the back dialog.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ProPicTest {
    /**
     * ARGB values with full alpha. The pixel checks compare against them exactly.
     */
    private static final int GREEN = 0xFF00FF00, WHITE = 0xFFFFFFFF;

    @Before
    public void setUp() {
        // Static ChangeConstants fields are set to fixed values before each test, so the outcome
        // does not depend on tests that ran earlier.
        ChangeConstants.B_type = 0;
        ChangeConstants.B_loader = 0;
        ChangeConstants.adcount = 0;
        ChangeConstants.App_counter = 1000;
        HomeTFC.MainBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        HomeTFC.MainBitmap.eraseColor(GREEN);
    }

    @Test
    public void scaledPhotoGetsARingBorderAndIsSaved() throws Exception {
        ProPic pic = open();
        ImageView photo = pic.findViewById(R.id.img_main_background);
        // The bitmap shown is as wide as its view, not 100 px, so the photo has been rescaled to
        // the view.
        assertEquals(photo.getWidth(), ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        RecyclerView borders = showBorders(pic);
        // There is one tile for each file in the "pic" assets folder.
        assertEquals(pic.getAssets().list("pic").length, borders.getAdapter().getItemCount());
        pickBorder(pic, borders, 1);
        pic.findViewById(R.id.img_save).performClick();

        String path = TestApp.nextStarted(pic).getStringExtra("image_uri");
        // The path must end in a TFC folder with a TFC_ name made of digits and a .png suffix. The
        // path is also the failure message.
        assertTrue(path, path.matches(".*/TFC/TFC_\\d+\\.png"));
        // On the green source, white at (160, 40) can only come from the border layer that the
        // mask leaves in place.
        assertEquals(WHITE, BitmapFactory.decodeFile(path).getPixel(160, 40));
        assertTrue(pic.isFinishing());
    }

    @Test
    public void firstBorderTileRemovesTheBorder() throws Exception {
        ProPic pic = open();
        RecyclerView borders = showBorders(pic);
        pickBorder(pic, borders, 1);
        View mask = pic.findViewById(R.id.masklayout);
        assertEquals(View.VISIBLE, mask.getVisibility());

        borders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        assertEquals(View.GONE, mask.getVisibility());
        // The same point that turns white with a border reads green again once tile 0 hides the
        // mask.
        assertEquals(GREEN, Utils.getCacheBitMap(pic.findViewById(R.id.layout_main_frame)).getPixel(160, 40));
    }

    @Test
    public void backAsksToSaveOrDiscard() throws Exception {
        ProPic pic = open();
        answerBack(pic, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pic.isFinishing());
        // Discard finishes the screen without starting SharePhoto or anything else.
        assertNull(shadowOf(pic).getNextStartedActivity());

        ProPic other = open();
        answerBack(other, DialogInterface.BUTTON_POSITIVE);
        String path = TestApp.nextStarted(other).getStringExtra("image_uri");
        // Save passes on a path that exists as a regular file.
        assertTrue(path, new File(path).isFile());
    }

    @Test
    public void failedSaveKeepsTheEditorOpen() throws Exception {
        ProPic pic = open();
        // assertTrue confirms that nothing named TFC existed before. A regular file with that name
        // stands where the save folder would be created.
        assertTrue(new File(pic.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TFC").createNewFile());
        pic.findViewById(R.id.img_save).performClick();
        // Waits until a dialog has been shown and then dismissed, which marks the end of the save
        // attempt.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(pic.isFinishing());
        assertNull(shadowOf(pic).getNextStartedActivity());
    }

    private static ProPic open() throws Exception {
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ProPic.class).putExtra("image_uri", "BITMAP"));
    }

    private static RecyclerView showBorders(ProPic pic) {
        pic.findViewById(R.id.ll_shape).performClick();
        // Runs pending main-thread work so the border list has its adapter and laid-out tiles
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return pic.findViewById(R.id.shape_crop_list_recyclerView);
    }

    /** Taps a border tile and waits for its mask to cut the white layer. */
    private static void pickBorder(ProPic pic, RecyclerView borders, int position) {
        borders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        View mask = pic.findViewById(R.id.masklayout);
        // >>> 24 extracts the alpha byte. The wait ends once the mask has a size and its top-left
        // pixel is fully transparent, meaning the white layer is cut there.
        TestApp.waitUntil(() -> mask.getWidth() > 0 && Utils.getCacheBitMap(mask).getPixel(0, 0) >>> 24 == 0);
    }

    private static void answerBack(ProPic pic, int button) {
        // The system back route is used, so the screen's back handling is what opens the dialog.
        pic.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work the clicked button posted, such as finishing or starting the next screen,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
