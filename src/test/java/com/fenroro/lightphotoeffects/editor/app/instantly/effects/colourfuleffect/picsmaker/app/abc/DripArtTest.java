/*
 * Robolectric tests of the drip-mask screen, each opening it on the "BITMAP" image source after
 * setUp puts a 500 px solid red square in the static HomeTFC.MainBitmap. The tests drive the
 * screen with clicks on its views and read the outcome back from rendered pixels, toasts, started
 * intents and stored preferences. setUp also resets static counters in ChangeConstants, because
 * static fields outlive a single test and would otherwise carry values from one test into the
 * next.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DripArtTest {
    /**
     * Opaque red in ARGB with an alpha byte of 0xFF, so a pixel equals it only when fully opaque;
     * alpha is checked separately with >>> 24.
     */
    private static final int RED = 0xFFFF0000;

    @Before
    public void setUp() {
        // Static counters read by the app are reset before each test so an earlier test's values
        // cannot change what this one sees.
        ChangeConstants.B_type = 0;
        ChangeConstants.App_counter = 0;
        // A new bitmap for every test; the saved image's top-left pixel is expected to come out as
        // this red.
        HomeTFC.MainBitmap = solid(500, RED);
    }

    /** The drip asset's lower edge is transparent between the drips. */
    @Test
    public void photoInADripMaskIsSavedAndShared() throws Exception {
        DripArt screen = open();
        RecyclerView drips = screen.findViewById(R.id.drip_list_recyclerView);
        // The drip list is expected to hold exactly three entries.
        assertEquals(3, drips.getAdapter().getItemCount());
        // Choosing the first drip applies its mask; the result is not ready at once, hence the
        // wait that follows.
        drips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        View mask = screen.findViewById(R.id.masklayout);
        // Polls until the mask layout's bottom-left pixel has alpha 0 (>>> 24 keeps only the top
        // byte), so saving happens only after the drip shape is drawn.
        TestApp.waitUntil(() -> Utils.getCacheBitMap(mask).getPixel(0, mask.getHeight() - 1) >>> 24 == 0);
        screen.findViewById(R.id.img_save).performClick();
        // Save is expected to start the share screen, which receives the written file's path in
        // "image_uri".
        Intent share = TestApp.nextStarted(screen);

        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // The saved PNG keeps the red photo at the top and a transparent bottom-left corner,
        // showing the mask's transparency survives the save.
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("image_uri"));
        assertEquals(RED, saved.getPixel(0, 0));
        assertEquals(0, saved.getPixel(0, saved.getHeight() - 1) >>> 24);
    }

    @Test
    public void failedSaveTellsAndStays() throws Exception {
        DripArt screen = open();
        // A plain file named TFC in the app's pictures directory makes saving fail; assertTrue
        // confirms the file is newly created rather than left over.
        assertTrue(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TFC").createNewFile());
        screen.findViewById(R.id.img_save).performClick();
        TestApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        // On failure the screen stays open and starts nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backgroundIsAPickedColourOrImageAndNoClearsIt() throws Exception {
        DripArt screen = open();
        ImageView background = screen.findViewById(R.id.backImageview);
        // Before any choice the background shows the app's blue colour resource.
        assertEquals(screen.getColor(R.color.blue), pixel(background));

        screen.findViewById(R.id.ll_bg_color).performClick();
        // Confirming the colour dialog straight away is expected to paint the background red.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work so the new background is set before its pixel is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RED, pixel(background));

        screen.findViewById(R.id.ll_background).performClick();
        Intent emojis = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmojisData.class.getName(), emojis.getComponent().getClassName());
        // Opening the picker stores "background" under the EMOJI_TYPE preference.
        assertEquals("background", Utils.getPref(screen, "EMOJI_TYPE", ""));
        // A 7 x 7 green PNG on disk stands in as the picker's choice; its path is handed back as
        // "emoji_path".
        File image = File.createTempFile("back", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            solid(7, 0xFF00FF00).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(emojis, Activity.RESULT_OK, new Intent().putExtra("emoji_path", image.getPath()));
        // The image is applied asynchronously, so the test polls for the green pixel.
        TestApp.waitUntil(() -> pixel(background) == 0xFF00FF00);

        // A path of "NO" clears the background image instead of loading a file.
        shadowOf(screen).receiveResult(emojis, Activity.RESULT_OK, new Intent().putExtra("emoji_path", "NO"));
        assertNull(background.getDrawable());
    }

    private static DripArt open() throws Exception {
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), DripArt.class).putExtra("image_uri", "BITMAP"));
    }

    /**
     * Top-left pixel of the view's image; throws if the drawable is not a BitmapDrawable and fails
     * on null.
     */
    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /**
     * Builds a side x side ARGB_8888 bitmap of one colour; side 7 fills 49 pixels.
     */
    private static Bitmap solid(int side, int color) {
        int[] px = new int[side * side];
        Arrays.fill(px, color);
        return Bitmap.createBitmap(px, side, side, Bitmap.Config.ARGB_8888);
    }
}
