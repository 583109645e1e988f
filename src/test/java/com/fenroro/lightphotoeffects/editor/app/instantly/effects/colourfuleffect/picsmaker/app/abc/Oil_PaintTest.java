/*
 * Tests that run Process_Effect on a generated 40x40 bitmap stored in HomeTFC.MainBitmap. One test
 * checks the presets it builds in HomeTFC.ArrayEf. The other checks that the Oil_Paint screen it
 * starts shows the picked preset and passes a saved file to SharePhoto. ChangeConstants fields and
 * HomeTFC statics are shared between these screens, so setUp resets them before each test.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectFilterModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Process_Effect computes the presets; Oil_Paint shows and saves one. */
@RunWith(RobolectricTestRunner.class)
public class Oil_PaintTest {

    @Before
    public void setUp() {
        // These are static fields that outlive a single test, so each test starts from the same
        // values.
        ChangeConstants.B_type = 0;
        ChangeConstants.App_counter = 0;
        int[] px = new int[40 * 40];
        for (int i = 0; i < px.length; i++) {
            // Each pixel is opaque, with its RGB taken from i*7919 kept to 24 bits. For example, i
            // = 1 gives 0xFF001EEF. These varied colours are what let the last assertion tell a
            // filtered preset apart from the original.
            px[i] = 0xFF000000 | (i * 7919 & 0xFFFFFF);
        }
        HomeTFC.MainBitmap = Bitmap.createBitmap(px, 40, 40, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void pickedPresetIsShownAndSaved() throws Exception {
        // The inner open starts Process_Effect with image_uri "BITMAP". nextStarted takes the
        // intent it launches, and the outer open turns that intent into the Oil_Paint screen.
        Oil_Paint screen = TestApp.open(TestApp.nextStarted(TestApp.open(
                new Intent(RuntimeEnvironment.getApplication(), Process_Effect.class).putExtra("image_uri", "BITMAP"))));
        ImageView main = screen.findViewById(R.id.img_main);
        RecyclerView list = screen.findViewById(R.id.recyclerView_effect);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        // Adapter position 1 is the second preset, "Gray" in the order the other test checks.
        Bitmap gray = HomeTFC.ArrayEf.get(1).bitmap;
        assertSame(gray, ((BitmapDrawable) main.getDrawable()).getBitmap());

        screen.findViewById(R.id.ll_next).performClick();
        Intent share = TestApp.nextStarted(screen);
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        // image_uri on the SharePhoto intent is a file path. Decoding it and comparing pixels
        // shows that the saved image is exactly the picked preset.
        assertTrue(gray.sameAs(BitmapFactory.decodeFile(share.getStringExtra("image_uri"))));
        assertFalse(gray.sameAs(HomeTFC.MainBitmap));
    }

    @Test
    public void presetsComeInOrderWithThumbnails() throws Exception {
        TestApp.nextStarted(TestApp.open(
                new Intent(RuntimeEnvironment.getApplication(), Process_Effect.class).putExtra("image_uri", "BITMAP")));
        StringBuilder names = new StringBuilder();
        for (EffectFilterModel preset : HomeTFC.ArrayEf) {
            names.append(preset.name).append(' ');
            assertEquals(40, preset.bitmap.getWidth());
            assertEquals(150, preset.bitmapThumb.getWidth());
        }
        assertEquals("Normal Gray Oil TV Invert Sharpen Old HDR Gotham ", names.toString());
        // assertSame: the first preset, "Normal", holds the MainBitmap object itself, not an equal
        // copy.
        assertSame(HomeTFC.MainBitmap, HomeTFC.ArrayEf.get(0).bitmap);
    }
}
