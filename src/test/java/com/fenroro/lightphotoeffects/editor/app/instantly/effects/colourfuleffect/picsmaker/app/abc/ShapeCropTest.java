/*
 * Tests for ShapeCrop on a plain green 320x320 MainBitmap. They check that the shape list matches
 * the "shape" asset folder, and that saving after picking the heart writes an IMG_<digits>.png
 * file that is green inside the heart and not green near the bottom-left corner. Tile 0 then makes
 * that corner opaque again. pick drives both tests: it taps a tile and waits on the alpha of the
 * mask pixel at (10, 300).
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class ShapeCropTest {
    private static final int GREEN = 0xFF00FF00;
    /**
     * Adapter position of the tile the tests treat as the heart. (160, 100) lies inside it and
     * (10, 300) outside it.
     */
    private static final int HEART = 2;

    @Before
    public void setUp() {
        ChangeConstants.B_type = 0;
        ChangeConstants.B_loader = 0;
        ChangeConstants.adcount = 0;
        ChangeConstants.App_counter = 1000;
        HomeTFC.MainBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        HomeTFC.MainBitmap.eraseColor(GREEN);
    }

    @Test
    public void photoInAHeartIsSaved() throws Exception {
        ShapeCrop crop = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ShapeCrop.class).putExtra("image_uri", "BITMAP"));
        RecyclerView shapes = showShapes(crop);
        assertEquals(crop.getAssets().list("shape").length, shapes.getAdapter().getItemCount());
        pick(crop, shapes, HEART, false);
        crop.findViewById(R.id.img_save).performClick();

        String path = TestApp.nextStarted(crop).getStringExtra("image_uri");
        assertTrue(path, path.matches(".*/TFC/IMG_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // A point inside the shape keeps the photo's colour.
        assertEquals(GREEN, saved.getPixel(160, 100));
        // A point outside the shape no longer shows the photo.
        assertNotEquals(GREEN, saved.getPixel(10, 300));
    }

    @Test
    public void firstShapeTileMasksWithBlackFull() throws Exception {
        ShapeCrop crop = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ShapeCrop.class).putExtra("image_uri", "BITMAP"));
        RecyclerView shapes = showShapes(crop);
        pick(crop, shapes, HEART, false);
        // This test has no assertion of its own. It passes only if pick's wait sees the outside
        // point become fully opaque again after tile 0.
        pick(crop, shapes, 0, true);
    }

    private static RecyclerView showShapes(ShapeCrop crop) {
        crop.findViewById(R.id.ll_shape).performClick();
        // Runs pending main-thread work so the shape list is populated and laid out before tiles
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return crop.findViewById(R.id.shape_crop_list_recyclerView);
    }

    /** Taps a shape tile and waits until a point outside the heart is shown or cut. */
    private static void pick(ShapeCrop crop, RecyclerView shapes, int position, boolean shown) {
        shapes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        View mask = crop.findViewById(R.id.masklayout);
        // >>> 24 extracts the alpha byte. shown = true waits for 0xFF (mask covers the point) and
        // false waits for 0 (point cut away).
        TestApp.waitUntil(() -> Utils.getCacheBitMap(mask).getPixel(10, 300) >>> 24 == (shown ? 0xFF : 0));
    }
}
