/*
 * Exercises FlickerGrid, the grid of a photo set, using the set data under stubs/data/flickr. open
 * builds the launch intent from a set id and a photo count, and loaded also waits until the tiles
 * are laid out. pixel and photo compare a saved PNG with its source file by the top-left pixel,
 * which is how a saved file is matched to the photo it came from. Tile downloads and shares land
 * in the folder returned by TestApp.works, which the tests list after clicking a tile's buttons.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp.sentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FlickerGridTest {
    /**
     * Set id used wherever a real photo list is wanted; photo(n) builds its file names from it.
     */
    static final String SET = "72157720000000001";
    File works;

    @Before
    public void setUp() throws Exception {
        TestApp.startServers();
        works = TestApp.works();
    }

    @After
    public void tearDown() throws Exception {
        // Restarts StandInServer after each test, because some tests stop it.
        StandInServer.start();
    }

    /** Download and share on the tiles save the photo into My works; share then sends the file. */
    @Test
    public void tileDownloadAndShareSaveThePhoto() throws Exception {
        FlickerGrid grid = loaded(SET, 2);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView_image);
        // A count of 2 gives two tiles, and the delete button is hidden on them.
        assertEquals(2, tiles.getChildCount());
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.ll_delete).getVisibility());

        // Tile index 1 holds the set's second photo, so its saved copy must match photo(2).
        tiles.getChildAt(1).findViewById(R.id.ll_download).performClick();
        TestApp.waitUntil(() -> "Download completed.".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = works.listFiles();
        assertEquals(photo(2), pixel(saved[0]));
        // Deleting the downloaded copy empties the works folder again, so the file that share
        // saves becomes listFiles()[0].
        saved[0].delete();

        tiles.getChildAt(0).findViewById(R.id.ll_share).performClick();
        // Share saves the photo first and then starts a chooser whose sent file name must be the
        // one just saved.
        Intent chooser = TestApp.nextStarted(grid);
        assertEquals("Successfully Saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(works.listFiles()[0].getName(), sentName(chooser));
        assertEquals(photo(1), pixel(works.listFiles()[0]));
    }

    /** An unknown set ({"stat":"fail"}, HTTP 200) has no photoset: the grid stays open and empty. */
    @Test
    public void unknownSetLeavesTheGridEmpty() throws Exception {
        FlickerGrid grid = open("72157729999999999", 3);
        // Waits for the loading dialog to exist and then close, meaning the request has been
        // answered.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(grid.isFinishing());
        // No adapter was ever set, so nothing was loaded into the grid.
        assertNull(((RecyclerView) grid.findViewById(R.id.recyclerView_image)).getAdapter());
    }

    /** An empty photo list, an HTTP failure and no network each close the grid. */
    @Test
    public void emptySetFailedRequestOrOfflineCloseTheGrid() throws Exception {
        // An empty folder with a set-like name gives a photo list with no entries; it is removed
        // after the check so other tests don't see it.
        File empty = new File("stubs/data/flickr/72157720000000000");
        empty.mkdir();
        FlickerGrid grid = open(empty.getName(), 3);
        TestApp.waitUntil(grid::isFinishing);
        empty.delete();

        // Repointing FLICKR_URL at a path the server does not answer makes the request end in an
        // HTTP failure.
        ChangeConstants.FLICKR_URL = StandInServer.BASE + "no/such/api";
        FlickerGrid failed = open(SET, 3);
        TestApp.waitUntil(failed::isFinishing);

        // Setup runs again after FLICKR_URL was repointed, before the offline case.
        TestApp.startServers();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FlickerGrid offline = open(SET, 3);
        // With no active network the grid finishes during open, so no wait is needed.
        assertTrue(offline.isFinishing());
        assertEquals(offline.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** A tile download that fails saves nothing and says so. */
    @Test
    public void failedTileDownloadSavesNothing() throws Exception {
        FlickerGrid grid = loaded(SET, 3);
        // Stopping the server after the tiles have loaded makes the tile download fail.
        StandInServer.stop();
        ((RecyclerView) grid.findViewById(R.id.recyclerView_image)).getChildAt(0).findViewById(R.id.ll_download).performClick();
        TestApp.waitUntil(() -> grid.getString(R.string.failed_to_save).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, works.listFiles().length);
    }

    /**
     * TotalLength is the photo count the grid expects, and TotalPage is fixed at 1.
     */
    static FlickerGrid open(String set, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlickerGrid.class)
                .putExtra("PHOTOSET_ID", set).putExtra("url_path", "Ideas").putExtra("TotalLength", count).putExtra("TotalPage", 1);
        return TestApp.open(intent);
    }

    /** The grid of the set, once its tiles are laid out. */
    static FlickerGrid loaded(String set, int count) throws Exception {
        FlickerGrid grid = open(set, count);
        RecyclerView tiles = grid.findViewById(R.id.recyclerView_image);
        TestApp.waitUntil(() -> tiles.getAdapter() != null && tiles.getChildCount() > 0);
        return grid;
    }

    /**
     * Images are compared only by their pixel at (0, 0); the tests rely on the set's photos
     * differing there.
     */
    static int pixel(File png) {
        return BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0);
    }

    /** The colour of photo n of the set, as the stand-in serves it. */
    static int photo(int n) {
        // Photo n of SET is the file 5100000000n_o.png, so n = 2 gives 51000000002_o.png.
        return pixel(new File("stubs/data/flickr/" + SET + "/5100000000" + n + "_o.png"));
    }
}
