/*
 * A single test checks that SharePhoto, opened with an intent that carries no image extra,
 * finishes at once.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoTest {

    @Test
    public void closesWithoutAnImage() throws Exception {
        assertTrue(TestApp.open(new Intent(RuntimeEnvironment.getApplication(), SharePhoto.class)).isFinishing());
    }
}
