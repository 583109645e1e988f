/*
 * Tests BodyShape on a plain green 320 by 320 photo, placed in HomeTFC.MainBitmap before each
 * test. Helpers open the screen, tap an outline tile and wait until the mask layer shows or cuts a
 * test point, and build touch events with one or two pointers. The tests cover dragging and
 * pinching the photo and then saving it, the order of the outline tiles with a none tile first,
 * and a save that fails because a plain file has the TFC folder's name.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Shape;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BodyShapeTest {
    /**
     * Opaque green; a saved pixel that still equals it lies inside the chosen outline.
     */
    private static final int GREEN = 0xFF00FF00;

    @Before
    public void setUp() {
        HomeTFC.MainBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        HomeTFC.MainBitmap.eraseColor(GREEN);
    }

    @Test
    public void photoInABodyOutlineIsMovedScaledAndSaved() throws Exception {
        BodyShape body = open();
        // Choosing outline 1 ends the wait once point (10, 200) has alpha 0, that is, once it is
        // cut away.
        pick(body, 1, false);
        View photo = body.findViewById(R.id.img_mask);
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        // A one-pointer move of 30 px to the right must translate the photo by exactly that
        // distance.
        touch(photo, MotionEvent.ACTION_MOVE, 130, 100);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        // The second pointer goes down at index 1, so its index is shifted into the action code;
        // the two pointers start 100 px apart.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
        // The pointers move to 200 px apart, so the pinch scale is 200 / 100 = 2.
        touch(photo, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        body.findViewById(R.id.img_save).performClick();

        // The saved path arrives in the image_uri extra of the next screen's intent, as a numbered
        // file under a TFC folder.
        String path = TestApp.nextStarted(body).getStringExtra("image_uri");
        assertTrue(path, path.matches(".*/TFC/TFC_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Point (160, 130) lies inside the outline and stays green, while (10, 200) was cut, so
        // the saved bitmap differs from green there.
        assertEquals(GREEN, saved.getPixel(160, 130));
        assertNotEquals(GREEN, saved.getPixel(10, 200));
        assertTrue(body.isFinishing());
    }

    @Test
    public void listsBodyOutlinesAfterANoneTile() throws Exception {
        BodyShape body = open();
        RecyclerView list = body.findViewById(R.id.shape_crop_list_recyclerView);
        StringBuilder names = new StringBuilder();
        ((Adapter_Shape) list.getAdapter()).shapeList.forEach(m -> names.append(m.path).append(','));
        // The none tile has an empty path, which gives the leading comma.
        assertEquals(",body_1.png,body_2.png,body_3.png,", names.toString());
        // Picking an outline cuts the test point; picking the none tile at 0 shows the whole photo
        // again, so its alpha returns to 0xFF.
        pick(body, 2, false);
        pick(body, 0, true);
    }

    @Test
    public void failedSaveTellsAndStays() throws Exception {
        BodyShape body = open();
        // A plain file named TFC, where the folder must go, makes the save fail.
        assertTrue(new File(body.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TFC").createNewFile());
        body.findViewById(R.id.img_save).performClick();
        // The failure is reported asynchronously, so the looper runs until a toast appears.
        TestApp.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(body.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(body.isFinishing());
        assertNull(shadowOf(body).getNextStartedActivity());
    }

    private static BodyShape open() throws Exception {
        BodyShape body = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), BodyShape.class).putExtra("image_uri", "BITMAP"));
        // Runs whatever the screen posted during start-up before the tests look at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return body;
    }

    /** Taps an outline tile and waits until a point outside the outlines is shown or cut. */
    private static void pick(BodyShape body, int position, boolean shown) {
        RecyclerView list = body.findViewById(R.id.shape_crop_list_recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        View mask = body.findViewById(R.id.masklayout);
        // getCacheBitMap takes a snapshot of the mask layer; shifting right by 24 keeps the
        // pixel's alpha byte, which is 0xFF when shown and 0 when cut.
        TestApp.waitUntil(() -> Utils.getCacheBitMap(mask).getPixel(10, 200) >>> 24 == (shown ? 0xFF : 0));
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds x, y pairs, so (100, 100, 200, 100) gives two pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the array index, so the pointer index 1 in the action matches id
            // 1.
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; x and y precision are 1, and meta state, buttons,
        // device, edge flags, source and flags are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
