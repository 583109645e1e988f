package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.FlickerGrid;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.HomeTFC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class IdeaMainTest {

    /** Home, Ideas, a tap on a set: the grid shows the set's photos with their thumbnails. */
    @Test
    public void ideaSetOpensItsPhotosInTheGrid() throws Exception {
        TestApp.startServers();
        HomeTFC home = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), HomeTFC.class));
        home.findViewById(R.id.ll_ideas).performClick();
        IdeaMain ideas = TestApp.open(TestApp.nextStarted(home));
        ListView sets = ideas.findViewById(R.id.lv_ideas);
        // Only the title at position 1 is checked here, while the tap below uses position 0.
        assertEquals("Colour splash", sets.getItemAtPosition(1));

        sets.performItemClick(sets.getChildAt(0), 0, 0);
        FlickerGrid grid = TestApp.open(TestApp.nextStarted(ideas));
        RecyclerView tiles = grid.findViewById(R.id.recyclerView_image);
        // Images arrive asynchronously, so the looper runs until all three tiles hold photos, not
        // only until the tiles exist.
        TestApp.waitUntil(() -> tiles.getChildCount() == 3 && loaded(tiles, 0) && loaded(tiles, 1) && loaded(tiles, 2));

        // Each expected URL is this prefix followed by 1, 2 or 3 and "_o.png", for example the
        // prefix plus "1_o.png".
        String set = StandInServer.BASE + "flickr/72157720000000001/5100000000";
        assertEquals(Arrays.asList(set + "1_o.png", set + "2_o.png", set + "3_o.png"), FlickerGrid.statusList);
    }

    /** A photo, not the launcher-icon placeholder, shows in the tile. */
    private static boolean loaded(RecyclerView tiles, int i) {
        ImageView img = tiles.getChildAt(i).findViewById(R.id.img);
        // A drawable created from the ic_launcher resource is the placeholder; any other
        // BitmapDrawable counts as a loaded photo.
        return img.getDrawable() instanceof BitmapDrawable && shadowOf(img.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
    }
}
