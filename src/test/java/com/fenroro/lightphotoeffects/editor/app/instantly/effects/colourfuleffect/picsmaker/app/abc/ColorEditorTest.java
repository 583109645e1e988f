/*
 * Tests the path from Genrator to ColorEditor. Genrator is opened with the photo held in
 * HomeTFC.MainBitmap, fills HomeTFC.BitB1 to BitB6 with masks and starts ColorEditor. ColorEditor
 * shows a gradient through the chosen mask and saves the result for SharePhoto. setUp resets two
 * ChangeConstants statics and builds a 30 by 30 photo of white, black and grey columns, so each
 * mask has background pixels to drop. The generate helper runs Genrator and returns the intent it
 * starts, and mask reads, through reflection, the bitmap that MaskableFrameLayout draws through.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** Genrator makes the masks; ColorEditor shows the gradient through one and saves it. */
@RunWith(RobolectricTestRunner.class)
public class ColorEditorTest {

    /** Columns of white, black and grey. */
    @Before
    public void setUp() {
        // These statics outlive a single test, so each test starts them at 0.
        ChangeConstants.B_type = 0;
        ChangeConstants.App_counter = 0;
        int[] px = new int[30 * 30];
        for (int i = 0; i < px.length; i++) {
            // i % 30 is the column: columns 0 to 9 are white, 10 to 19 black and 20 to 29 grey
            // 0x808080, the same in every row.
            px[i] = i % 30 < 10 ? 0xFFFFFFFF : i % 30 < 20 ? 0xFF000000 : 0xFF808080;
        }
        HomeTFC.MainBitmap = Bitmap.createBitmap(px, 30, 30, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void chosenMaskOverTheGradientIsSaved() throws Exception {
        ColorEditor screen = TestApp.open(generate());
        // Runs 700 ms of the looper's clock, so work the screen posts with a delay has run before
        // its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        GradientDrawable gradient = (GradientDrawable) screen.findViewById(R.id.ll_Grad).getBackground();
        // The default gradient runs from red_e73a3d to yellow.
        assertArrayEquals(new int[]{screen.getColor(R.color.red_e73a3d), screen.getColor(R.color.yellow)}, gradient.getColors());
        // assertSame checks identity: the layout must draw through the very Bitmap that Genrator
        // stored.
        assertSame(HomeTFC.BitB1, mask(screen));

        SeekBar level = screen.findViewById(R.id.custom_section_color);
        level.setProgress(3);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it itself; level
        // 3 must select the fourth mask, BitB4.
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertSame(HomeTFC.BitB4, mask(screen));

        screen.findViewById(R.id.ll_next).performClick();
        Intent share = TestApp.nextStarted(screen);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // The saved image must be as wide as frm_main.
        assertEquals(screen.findViewById(R.id.frm_main).getWidth(),
                BitmapFactory.decodeFile(share.getStringExtra("image_uri")).getWidth());
    }

    /** BitB1 and BitB4..6 lose pure white, BitB2 and BitB3 pure black. */
    @Test
    public void masksDropTheirBackgroundColour() throws Exception {
        generate();
        Bitmap[] masks = {HomeTFC.BitB1, HomeTFC.BitB2, HomeTFC.BitB3, HomeTFC.BitB4, HomeTFC.BitB5, HomeTFC.BitB6};
        // dropped[m] is the pure colour that mask m must no longer contain; every pixel of each
        // mask is compared with it.
        int[] dropped = {0xFFFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
        for (int m = 0; m < masks.length; m++) {
            int[] px = new int[masks[m].getWidth() * masks[m].getHeight()];
            masks[m].getPixels(px, 0, masks[m].getWidth(), 0, 0, masks[m].getWidth(), masks[m].getHeight());
            for (int p : px) {
                assertFalse("BitB" + (m + 1), p == dropped[m]);
            }
        }
    }

    /** A snapshot that can't be saved closes the dialog, says so and opens no editor. */
    @Test
    public void failedSnapshotSaveTellsAndStays() throws Exception {
        // A plain file where the TFC folder must go makes Genrator's snapshot save fail.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TFC").createNewFile());
        Genrator screen = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), Genrator.class).putExtra("image_uri", "BITMAP"));
        TestApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        // The latest dialog must be closed even though the save failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pickedColourAndFlowSetTheGradient() throws Exception {
        ColorEditor screen = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ColorEditor.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        screen.findViewById(R.id.img_side_1).performClick();
        // Accepting the colour dialog with its initial choice must make the gradient's first
        // colour red, 0xFFFF0000.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.img_flow).performClick();
        // Choosing left to right in the flow dialog must set the gradient's orientation and turn
        // the flow icon to 270 degrees.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_left_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GradientDrawable gradient = (GradientDrawable) screen.findViewById(R.id.ll_Grad).getBackground();
        assertArrayEquals(new int[]{0xFFFF0000, screen.getColor(R.color.yellow)}, gradient.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, gradient.getOrientation());
        assertEquals(270f, screen.findViewById(R.id.img_flow).getRotation(), 0f);
    }

    private static Intent generate() throws Exception {
        Intent next = TestApp.nextStarted(TestApp.open(
                new Intent(RuntimeEnvironment.getApplication(), Genrator.class).putExtra("image_uri", "BITMAP")));
        // Fails at once if Genrator starts any screen other than ColorEditor.
        assertEquals(ColorEditor.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Bitmap mask(ColorEditor screen) throws Exception {
        // mask is a private field of MaskableFrameLayout, so reflection reads it; it must hold a
        // BitmapDrawable for the cast below.
        Field mask = MaskableFrameLayout.class.getDeclaredField("mask");
        mask.setAccessible(true);
        return ((BitmapDrawable) mask.get(screen.masklayout)).getBitmap();
    }
}
