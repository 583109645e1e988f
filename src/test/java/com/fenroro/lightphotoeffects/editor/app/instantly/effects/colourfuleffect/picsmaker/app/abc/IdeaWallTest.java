package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp.sentName;
import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.FlickerGridTest.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdeaWallTest {
    /**
     * Folder the pager saves into. The tests read its first entry and its size, so each test
     * expects it to hold only the files that test saved.
     */
    File works;

    @Before
    public void setUp() throws Exception {
        TestApp.startServers();
        works = TestApp.works();
    }

    /** A grid photo opens the pager there; a swipe pages on; download and share save the shown photo. */
    @Test
    public void pagerOpensAtTheTappedPhotoPagesAndSavesIt() throws Exception {
        // loaded and SET come from the static import of FlickerGridTest. The grid holds three
        // photos before the tap.
        FlickerGrid grid = loaded(SET, 3);
        ((RecyclerView) grid.findViewById(R.id.recyclerView_image)).getChildAt(1).findViewById(R.id.img).performClick();
        IdeaWall wall = TestApp.open(TestApp.nextStarted(grid));
        RecyclerView pager = wall.findViewById(R.id.rv_pager);
        LinearLayoutManager pages = (LinearLayoutManager) pager.getLayoutManager();
        assertEquals(1, pages.findFirstCompletelyVisibleItemPosition());

        swipeLeft(pager);
        // The drag is asynchronous, so the test polls until page 2 is the fully visible one. The
        // download then acts on the third photo, which is why the checks use photo(3).
        TestApp.waitUntil(() -> pages.findFirstCompletelyVisibleItemPosition() == 2);
        wall.findViewById(R.id.ll_download).performClick();
        TestApp.waitUntil(() -> "Download completed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(photo(3), pixel(works.listFiles()[0]));
        // Removing the downloaded file leaves only the shared one, so listFiles()[0] below refers
        // to the share result.
        works.listFiles()[0].delete();

        wall.findViewById(R.id.ll_share).performClick();
        Intent chooser = TestApp.nextStarted(wall);
        assertEquals(works.listFiles()[0].getName(), sentName(chooser));
        assertEquals(photo(3), pixel(works.listFiles()[0]));
    }

    /** A photo that can't be fetched saves nothing and says so. */
    @Test
    public void failedDownloadSavesNothing() throws Exception {
        IdeaWall wall = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), IdeaWall.class)
                .putExtra("imagepager", new ArrayList<>(Collections.singletonList(StandInServer.BASE + "flickr/none_o.png"))));
        wall.findViewById(R.id.ll_download).performClick();
        // Waits for any toast, then checks that its text is the failed_to_save string.
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(wall.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertEquals(0, works.listFiles().length);
    }

    /** A finger drags the page from right to left. */
    private static void swipeLeft(RecyclerView view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Four events sent 20 ms apart at y = 100, with x at width-10, width-90, width-170 and
            // width-250, which makes a 240 px leftward drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], view.getWidth() - 10 - 80 * i, 100, 0));
        }
    }
}
