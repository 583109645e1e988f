/*
 * Robolectric tests of the TextArt screen and its font-pack download. One test turns the network
 * off and opens the screen. It checks that tapping next with no text only shows a toast, and that
 * tapping the first font tile shows a no-connection dialog without creating the fonts folder or
 * adding tiles. The other test starts StandInServer, runs FontsDwnload for the pack "nofonts" and
 * waits for either callback. setUp clears the cached fonts folder first, so no earlier download is
 * seen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData.FontsDwnload;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/**
 * TextArt's rules: an empty text is not saved, the font pack needs a connection, and a failed
 * download of it is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class TextArtTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.deleteTree(new File(TestApp.cache() + "fonts"));
    }

    @Test
    public void emptyTextIsNotSavedAndOfflineMoreAsksForInternet() throws Exception {
        // A null active network makes the shadowed ConnectivityManager report no connection to
        // anything that asks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TextArt text = TestApp.open(new Intent(app, TextArt.class));
        text.findViewById(R.id.ll_next).performClick();
        assertEquals(app.getString(R.string.enter_your_text), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so the empty text did not lead on to the next step.
        assertFalse(text.isFinishing());

        GridView fonts = text.findViewById(R.id.grid_font);
        // Tile 0 is the only one before a download, as the count of 1 below confirms; a null view
        // and id 0 are enough for performItemClick to reach the grid's listener.
        fonts.performItemClick(null, 0, 0);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.connection_not_available), message.getText().toString());
        assertFalse(new File(TestApp.cache() + "fonts").exists());
        assertEquals(1, fonts.getCount());
    }

    @Test
    public void fontPackTheServerDoesNotHoldReportsFailure() throws Exception {
        StandInServer.start();
        // Mutable holders the anonymous listener can set, since captured locals must be
        // effectively final; they also make the flags visible across threads.
        AtomicBoolean completed = new AtomicBoolean();
        AtomicBoolean failed = new AtomicBoolean();
        new FontsDwnload(Robolectric.setupActivity(Activity.class), "nofonts", true, new FontsDwnload.OnTaskStateListner() {
            public void onTaskCompleted() {
                completed.set(true);
            }

            public void onTaskFail() {
                failed.set(true);
            }

            public void onTaskRunning() {
            }

            public void onTaskStarted() {
            }
        }).execute();
        // Returns once either outcome arrives; the running and started callbacks stay empty
        // because only the outcome is checked.
        TestApp.waitUntil(() -> completed.get() || failed.get());
        assertTrue(failed.get());
        assertFalse(completed.get());
    }
}
