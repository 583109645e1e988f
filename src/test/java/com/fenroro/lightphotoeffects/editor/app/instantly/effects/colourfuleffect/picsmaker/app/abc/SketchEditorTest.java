/*
 * Tests for SketchEditor on a 30x30 striped MainBitmap. They check that the effect list holds the
 * original plus ten sketch types, that the strength bar shows only for a sketch, and that strength
 * 0 renders the original while 100 renders the full sketch. They also check that the next control
 * passes a saved file equal to the shown bitmap to SharePhoto. Rendering is asynchronous behind a
 * progress dialog, so every step waits through settle before anything is checked.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SketchEditorTest {
    /**
     * Opened fresh in setUp for each test.
     */
    private SketchEditor screen;

    @Before
    public void setUp() throws Exception {
        ChangeConstants.B_type = 0;
        ChangeConstants.App_counter = 0;
        int[] px = new int[30 * 30];
        for (int i = 0; i < px.length; i++) {
            // The colour depends on (row + col) mod 7. Values 0 to 2 give 0xFF204080 and 3 to 6
            // give 0xFFE0C0A0, so the image is made of diagonal stripes. For example, i = 0 gives
            // the first colour and i = 3 gives the second.
            px[i] = (i / 30 + i % 30) % 7 < 3 ? 0xFF204080 : 0xFFE0C0A0;
        }
        HomeTFC.MainBitmap = Bitmap.createBitmap(px, 30, 30, Bitmap.Config.ARGB_8888);
        screen = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), SketchEditor.class).putExtra("image_uri", "BITMAP"));
        // Waits for the rendering started when the screen opened before any test runs.
        settle();
    }

    @Test
    public void pickedSketchAtTheChosenStrengthIsSaved() throws Exception {
        pick(3);
        strength(40);
        Bitmap shown = shown();
        // At strength 40 the shown image differs from the full sketch stored for that list entry,
        // so the bar has blended it.
        assertFalse(screen.ArraySketch.get(3).bitmap.sameAs(shown));

        screen.findViewById(R.id.ll_next).performClick();
        Intent share = TestApp.nextStarted(screen);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // The saved file decodes to exactly the blended image on screen, not to the full sketch.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(share.getStringExtra("image_uri"))));
    }

    @Test
    public void listHoldsTheOriginalAndTenTypesAndTheBarRendersTheChosenOne() throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerView_effect);
        // Eleven entries: the original first, then the ten sketch types.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_sketch_control).getVisibility());
        assertEquals(HomeTFC.MainBitmap, shown());

        pick(5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sketch_control).getVisibility());
        // Entry 5 carries type 4, so a sketch's type is not the same as its list position.
        assertEquals(4, screen.ArraySketch.get(5).type);
        strength(100);
        assertTrue(screen.ArraySketch.get(5).bitmap.sameAs(shown()));
        strength(0);
        // Strength 0 brings back the original pixels.
        assertTrue(HomeTFC.MainBitmap.sameAs(shown()));

        pick(0);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_sketch_control).getVisibility());
    }

    private void pick(int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_effect);
        list.scrollToPosition(position);
        // The list is measured and laid out 4000 px wide so the holder at the scrolled-to position
        // exists. Without that, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 4000, 200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        settle();
    }

    private void strength(int value) {
        SeekBar bar = screen.findViewById(R.id.custom_section_color);
        bar.setProgress(value);
        // setProgress does not call onStopTrackingTouch, and the screen renders from that
        // callback, so the test calls it directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
    }

    private static void settle() {
        // The dialog is the latest one shown, so each call waits on the most recently opened
        // progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !progress.isShowing());
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_main)).getDrawable()).getBitmap();
    }
}
