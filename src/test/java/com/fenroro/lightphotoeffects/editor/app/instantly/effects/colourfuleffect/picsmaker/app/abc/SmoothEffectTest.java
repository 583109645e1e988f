/*
 * Tests for SmoothEffect on a 2x2 MainBitmap. They check that the list offers 43 filters starting
 * with SHARPEN, that an adjustable filter shows the seek bar while the fixed Invert hides it, and
 * that next saves one file and passes it to SharePhoto before finishing. The back dialog either
 * saves and shares, or leaves. pick taps a filter label and waits for the progress dialog to
 * close.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

@RunWith(RobolectricTestRunner.class)
public class SmoothEffectTest {

    @Before
    public void setUp() {
        ChangeConstants.B_type = 0;
        ChangeConstants.App_counter = 0;
        // Four distinct opaque pixels, so the later pixel comparison of the saved file against
        // MainBitmap is exact.
        HomeTFC.MainBitmap = Bitmap.createBitmap(new int[]{0xFF112233, 0xFF445566, 0xFF778899, 0xFFAABBCC}, 2, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void pickedFilterIsAppliedAndNextSavesAndShares() throws Exception {
        SmoothEffect screen = open();
        pick(screen, 0);
        // Position 0 sets a sharpen filter. The bar is shown because this filter takes a strength.
        assertTrue(screen.mFilter instanceof GPUImageSharpenFilter);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seekBar).getVisibility());

        screen.findViewById(R.id.ll_next).performClick();
        Intent share = TestApp.nextStarted(screen);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // Exactly one file is written to the works folder.
        assertEquals(1, TestApp.works().list().length);
        // The shared path decodes to the same pixels as HomeTFC.MainBitmap.
        assertTrue(HomeTFC.MainBitmap.sameAs(BitmapFactory.decodeFile(share.getStringExtra("image_uri"))));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listsTheFortyThreeFiltersAndHidesTheBarForFixedOnes() throws Exception {
        SmoothEffect screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView_effect);
        // One list entry per filter, 43 in all.
        assertEquals(43, list.getAdapter().getItemCount());
        assertEquals("SHARPEN", label(list, 0).getText().toString());

        pick(screen, 8);
        // Position 8 is the invert filter, which has no strength, so the bar is hidden.
        assertTrue(screen.mFilter instanceof GPUImageColorInvertFilter);
        assertEquals(View.GONE, screen.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void backAsksThenYesSavesAndNoLeaves() throws Exception {
        SmoothEffect screen = open();
        screen.getOnBackPressedDispatcher().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Yes on the back dialog goes on to SharePhoto, just as next does.
        assertEquals(SharePhoto.class.getName(), TestApp.nextStarted(screen).getComponent().getClassName());

        SmoothEffect other = open();
        other.getOnBackPressedDispatcher().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the No button so the finish has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    private static SmoothEffect open() throws Exception {
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), SmoothEffect.class).putExtra("image_uri", "BITMAP"));
    }

    private static TextView label(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        // The list is laid out 2000 px wide so that the holder at the scrolled-to position exists.
        list.layout(0, 0, 2000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_name);
    }

    private static void pick(SmoothEffect screen, int position) {
        label(screen.findViewById(R.id.recyclerView_effect), position).performClick();
        // The progress dialog is taken right after the tap, so the wait covers the filter just
        // picked.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestApp.waitUntil(() -> !progress.isShowing());
    }
}
