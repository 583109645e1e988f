/*
 * Tests GlitchEffect on a generated 40 by 40 bitmap placed in HomeTFC.MainBitmap and opened with
 * image_uri set to BITMAP. setUp zeroes B_type, I_type and App_counter in ChangeConstants, so the
 * first two tests open the screen directly, while the gate test sets those values itself. values
 * joins the four labels in the order amount, seed, iterations, quality. shown returns the bitmap
 * now in the image view, so each seek bar change can be checked against it.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** GlitchEffect, and the banner gate every editor shares. */
@RunWith(RobolectricTestRunner.class)
public class GlitchEffectTest {
    @Before
    public void setUp() {
        ChangeConstants.B_type = 0;
        ChangeConstants.I_type = 0;
        ChangeConstants.App_counter = 0;
        int[] px = new int[40 * 40];
        for (int i = 0; i < px.length; i++) {
            // Each pixel is opaque, and its low 24 bits come from i times a constant, so
            // neighbouring pixels differ and any glitch shows as a change.
            px[i] = 0xFF000000 | i * 2654435 & 0xFFFFFF;
        }
        HomeTFC.MainBitmap = Bitmap.createBitmap(px, 40, 40, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void barsReRunTheGlitchAndNextSavesIt() throws Exception {
        GlitchEffect screen = TestApp.open(glitch());
        // Default labels on opening; the shown image already differs from the source.
        assertEquals("19 45 19 59", values(screen));
        assertFalse(HomeTFC.MainBitmap.sameAs(shown(screen)));

        ((SeekBar) screen.findViewById(R.id.seedSeek)).setProgress(7);
        ((SeekBar) screen.findViewById(R.id.qualitySeek)).setProgress(0);
        // Quality reads 1 at progress 0, while seed shows its progress of 7 as is.
        assertEquals("19 7 19 1", values(screen));
        Bitmap glitched = shown(screen);
        ((SeekBar) screen.findViewById(R.id.amountSeek)).setProgress(0);
        // An amount of 0 gives back the source image unchanged.
        assertTrue(HomeTFC.MainBitmap.sameAs(shown(screen)));
        ((SeekBar) screen.findViewById(R.id.amountSeek)).setProgress(19);
        // Setting amount back to 19 with the same seed and quality reproduces the earlier result
        // exactly, so the glitch repeats for the same settings.
        assertTrue(glitched.sameAs(shown(screen)));

        screen.findViewById(R.id.ll_next).performClick();
        Intent share = TestApp.nextStarted(screen);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // Next passes a file path in image_uri, and that file decodes to the glitch that was last
        // shown.
        assertTrue(glitched.sameAs(BitmapFactory.decodeFile(share.getStringExtra("image_uri"))));
    }

    @Test
    public void backAsksBeforeLeavingWithoutSaving() throws Exception {
        GlitchEffect screen = TestApp.open(glitch());
        screen.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit to this screen Go To Home?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the screen open.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        screen.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // Leaving through the positive button finishes the screen without starting another one.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Banner type 1 with loader 1 holds the content until the banner fails; the count gate loads at once. */
    @Test
    public void bannerGateWaitsForTheFailedBannerUnlessTheCountIsReached() {
        ChangeConstants.B_type = 1;
        ChangeConstants.B_loader = 1;
        ChangeConstants.App_counter = 5;
        ChangeConstants.adcount = 0;
        ActivityController<GlitchEffect> waiting = Robolectric.buildActivity(GlitchEffect.class, glitch()).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Before the looper runs, the progress dialog is up and the image view field is still
        // null, so the content setup is held back.
        assertNull(waiting.get().imageView);
        // Idling lets the banner load fail; the dialog then closes, the ad area hides, and the
        // image appears at the source width.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(View.GONE, waiting.get().findViewById(R.id.ll_ad).getVisibility());
        assertEquals(HomeTFC.MainBitmap.getWidth(), shown(waiting.get()).getWidth());

        ChangeConstants.I_type = 1;
        ChangeConstants.adcount = 5;
        GlitchEffect counted = Robolectric.buildActivity(GlitchEffect.class, glitch()).create().get();
        // With adcount equal to App_counter, create resets adcount to 1 and shows the image
        // without any idling.
        assertEquals(1, ChangeConstants.adcount);
        assertEquals(HomeTFC.MainBitmap.getWidth(), shown(counted).getWidth());
    }

    private static Intent glitch() {
        return new Intent(RuntimeEnvironment.getApplication(), GlitchEffect.class).putExtra("image_uri", "BITMAP");
    }

    private static String values(GlitchEffect screen) {
        int[] ids = {R.id.amountValue, R.id.seedValue, R.id.iterationsValue, R.id.qualityValue};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static Bitmap shown(GlitchEffect screen) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }
}
