package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * TextArt's rules: an empty text is not saved, and the font pack needs a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class TextArtTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.deleteTree(new File(TestApp.CACHE + "fonts"));
    }

    @Test
    public void emptyTextIsNotSavedAndOfflineMoreAsksForInternet() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextArt text = TestApp.open(new Intent(app, TextArt.class));
        text.findViewById(R.id.ll_next).performClick();
        assertEquals(app.getString(R.string.enter_your_text), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        GridView fonts = text.findViewById(R.id.grid_font);
        fonts.performItemClick(null, 0, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.connection_not_available), message.getText().toString());
        assertFalse(new File(TestApp.CACHE + "fonts").exists());
        assertEquals(1, fonts.getCount());
    }
}
