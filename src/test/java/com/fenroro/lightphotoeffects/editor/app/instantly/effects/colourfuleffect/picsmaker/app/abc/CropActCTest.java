/*
 * Tests Effect_list and CropActC. Picking an effect asks for a photo. CropActC crops that photo to
 * its centred square, turns it a quarter on each rotate tap, stores the result in
 * HomeTFC.MainBitmap and opens the editor chosen by HomeTFC.editor_type. The open helper sets
 * editor_type and a photo built from a pixel array before starting CropActC. cropped rotates a
 * given number of times and returns the crop, while argb and pixels convert between small colour
 * numbers and bitmaps.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.Arrays;

/** Effect_list and CropActC: pick, crop, rotate, and the editor each effect opens. */
@RunWith(RobolectricTestRunner.class)
public class CropActCTest {

    @Test
    public void tapAndPickCropsThePhotoAndOpensThatEffect() throws Exception {
        Effect_list list = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), Effect_list.class));
        // Row 8 of the effect list must lead, after the crop, to GlitchEffect.
        shadowOf((ListView) list.findViewById(R.id.lv_effects)).performItemClick(8);
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/photo/1");
        // Robolectric has no real image at this URI; the hint makes it decode as 60 by 40.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 60, 40);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        CropActC crop = TestApp.open(TestApp.nextStarted(list));
        crop.findViewById(R.id.ll_next).performClick();
        Intent next = TestApp.nextStarted(crop);

        assertEquals(GlitchEffect.class.getName(), next.getComponent().getClassName());
        assertEquals("BITMAP", next.getStringExtra("image_uri"));
        // A 60 by 40 photo crops to its centred square, 40 by 40.
        assertEquals(40, HomeTFC.MainBitmap.getWidth());
        assertEquals(40, HomeTFC.MainBitmap.getHeight());
        // Exactly one file starting with "cropped_" must be written to the app's files folder.
        assertEquals(1, crop.getFilesDir().list((d, n) -> n.startsWith("cropped_")).length);
        assertTrue(crop.isFinishing());
    }

    /** Photo 4x2 "abcd/efgh": the centred square is "bc/fg"; each tap turns a quarter clockwise. */
    @Test
    public void cropsTheCentredSquareTurnedByQuarters() throws Exception {
        // The 4 by 2 photo "1 2 3 4 / 5 6 7 8" crops to "2 3 / 6 7". One clockwise turn brings the
        // bottom-left 6 to the top-left, giving "6 2 / 7 3". Two turns give "7 6 / 3 2", and four
        // turns return to the start.
        assertArrayEquals(argb(2, 3, 6, 7), pixels(cropped(0)));
        assertArrayEquals(argb(6, 2, 7, 3), pixels(cropped(1)));
        assertArrayEquals(argb(7, 6, 3, 2), pixels(cropped(2)));
        assertArrayEquals(argb(2, 3, 6, 7), pixels(cropped(4)));
    }

    @Test
    public void eachTypeOpensItsEditorAndTypeSixCropsACircle() throws Exception {
        // editors[type - 1] is the screen that editor_type 1 to 10 must open.
        Class<?>[] editors = {SmoothEffect.class, DripArt.class, Process_Effect.class, SketchEditor.class,
                Genrator.class, ProPic.class, BodyShape.class, ShapeCrop.class, GlitchEffect.class, EditActivity.class};
        // A 10 by 10 photo that is all green, so the whole image is its own centred square.
        int[] green = new int[100];
        Arrays.fill(green, 0xFF00FF00);
        for (int type = 1; type <= 10; type++) {
            CropActC crop = open(type, 10, green);
            crop.findViewById(R.id.ll_next).performClick();
            assertEquals(editors[type - 1].getName(), TestApp.nextStarted(crop).getComponent().getClassName());
            // Type 6 crops a circle, so corner (0, 0) must be fully transparent (0); the other
            // types keep it green, and the centre (5, 5) stays green for all ten types.
            assertEquals("type " + type, type == 6 ? 0 : 0xFF00FF00, HomeTFC.MainBitmap.getPixel(0, 0));
            assertEquals(0xFF00FF00, HomeTFC.MainBitmap.getPixel(5, 5));
        }
        assertEquals("MORE", Utils.getPref(RuntimeEnvironment.getApplication(), "EDITOR_TYPE", ""));
    }

    @Test
    public void backAndCancelledPickLeaveWithoutAnEditor() throws Exception {
        Effect_list list = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), Effect_list.class));
        shadowOf((ListView) list.findViewById(R.id.lv_effects)).performItemClick(0);
        Intent pick = shadowOf(list).getNextStartedActivity();
        // A cancelled pick with no data must start nothing; idle lets any posted handling of the
        // result finish before the check.
        shadowOf(list).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(list).getNextStartedActivity());

        // A 2 by 2 photo of zeros is enough, since back only has to finish the screen.
        CropActC crop = open(1, 2, new int[4]);
        crop.findViewById(R.id.ll_back).performClick();
        assertTrue(crop.isFinishing());
    }

    private static CropActC open(int type, int w, int[] photo) throws Exception {
        HomeTFC.editor_type = type;
        // The height is photo.length / w, so the array must hold a whole number of rows.
        HomeTFC.MainBitmap = Bitmap.createBitmap(photo, w, photo.length / w, Bitmap.Config.ARGB_8888);
        return TestApp.open(new Intent(RuntimeEnvironment.getApplication(), CropActC.class).putExtra("image_uri", "BITMAP"));
    }

    private static Bitmap cropped(int taps) throws Exception {
        // Colours 1 to 8, given full alpha, make each pixel's place after cropping and turning
        // traceable.
        CropActC crop = open(1, 4, argb(1, 2, 3, 4, 5, 6, 7, 8));
        for (int i = 0; i < taps; i++) {
            crop.findViewById(R.id.frm_rotate).performClick();
        }
        crop.findViewById(R.id.ll_next).performClick();
        // Waiting for the next screen makes sure the crop has been stored in MainBitmap before it
        // is read.
        TestApp.nextStarted(crop);
        return HomeTFC.MainBitmap;
    }

    private static int[] argb(int... values) {
        int[] out = values.clone();
        for (int i = 0; i < out.length; i++) {
            // Sets alpha to 0xFF so the values match the ARGB_8888 pixels read back from bitmaps.
            out[i] |= 0xFF000000;
        }
        return out;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The stride equals the width, so the rows lie one after another in px.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
