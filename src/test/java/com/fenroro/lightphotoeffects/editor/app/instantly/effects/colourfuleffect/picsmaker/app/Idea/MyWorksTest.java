/*
 * Opens My works from the home screen over a works folder that the test fills itself, then checks
 * the list, the pager opened from it, sharing and deleting. Files are created empty with set
 * modification times, so their order depends only on those times. The .tmp_3.png file is the
 * newest but must be left out of the list. fromHome and save are the steps both tests share.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea;

import static com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp.sentName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.HomeTFC;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.IdeaWall;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {
    /**
     * The My works folder for the current test, read again in setUp because each test gets new
     * folders.
     */
    File works;

    @Before
    public void setUp() throws Exception {
        works = TestApp.works();
    }

    /** Home, My works: saved images newest first; a tap opens the pager there; share and delete. */
    @Test
    public void listsOpensSharesAndDeletesSavedWorks() throws Exception {
        File older = save("TFC_1.png", 1000);
        File newer = save("TFC_2.png", 2000);
        // Newest of the three files, yet absent from the expected list below, so the screen must
        // skip it.
        save(".tmp_3.png", 3000);
        MyWorks screen = fromHome();
        RecyclerView list = screen.findViewById(R.id.rv_works);
        Adapter_Image adapter = (Adapter_Image) list.getAdapter();
        // Newest first: TFC_2 (time 2000) comes before TFC_1 (time 1000).
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), adapter.imageList);

        // Row 1 holds the older file, so the pager must open at that image; the share that follows
        // must send its name.
        list.getChildAt(1).findViewById(R.id.img).performClick();
        IdeaWall wall = TestApp.open(TestApp.nextStarted(screen));
        // The download control is gone when the pager shows works that are already saved.
        assertEquals(View.GONE, wall.findViewById(R.id.ll_download).getVisibility());
        wall.findViewById(R.id.ll_share).performClick();
        assertEquals(older.getName(), sentName(TestApp.nextStarted(wall)));

        list.getChildAt(0).findViewById(R.id.ll_share).performClick();
        assertEquals(newer.getName(), sentName(TestApp.nextStarted(screen)));
        // Delete removes the file from disk and from imageList at once, but the RecyclerView drops
        // the row only after a layout pass, hence the wait below.
        list.getChildAt(0).findViewById(R.id.ll_delete).performClick();
        assertFalse(newer.exists());
        assertEquals(Collections.singletonList(older.getPath()), adapter.imageList);
        TestApp.waitUntil(() -> list.getChildCount() == 1);
    }

    @Test
    public void emptyFolderShowsAnEmptyList() throws Exception {
        // With no files saved, the adapter must report zero items and opening the screen must not
        // fail.
        assertEquals(0, ((RecyclerView) fromHome().findViewById(R.id.rv_works)).getAdapter().getItemCount());
    }

    private static MyWorks fromHome() throws Exception {
        HomeTFC home = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), HomeTFC.class));
        home.findViewById(R.id.ll_work).performClick();
        return TestApp.open(TestApp.nextStarted(home));
    }

    /**
     * createNewFile gives an empty file; setLastModified sets the time, in milliseconds since the
     * epoch, that the list sorts by.
     */
    private File save(String name, long modified) throws Exception {
        File file = new File(works, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }
}
