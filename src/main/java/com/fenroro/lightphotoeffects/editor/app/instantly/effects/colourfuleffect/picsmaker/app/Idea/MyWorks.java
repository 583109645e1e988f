/*
 * Lists image files from the app's save folder in a two-column grid and routes the adapter's
 * callbacks by action code: 1 opens the pager, 2 shares, 4 deletes. The paths in workList are the
 * grid's data and the source for every action, so a callback's position is read as an index into
 * it.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.IdeaWall;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.LocalActivity;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The images the editors saved in ChangeConstants.getDir_My, newest first; Genrator's hidden
 * ".tmp_" files are left out. A tap opens them in IdeaWall; share sends one; delete removes it from
 * the folder and the list.
 */
public class MyWorks extends LocalActivity {

    ArrayList<String> workList = new ArrayList<>();
    Adapter_Image adapter_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_works);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("My Works");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty.
        File[] files = new File(ChangeConstants.getDir_My(getActivity())).listFiles((dir, name) -> !name.startsWith(".tmp_"));
        if (files != null) {
            // Comparing b before a sorts by modification time, newest first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                workList.add(file.getAbsolutePath());
            }
        }
        RecyclerView rv_works = findViewById(R.id.rv_works);
        rv_works.setLayoutManager(new GridLayoutManager(this, 2));
        adapter_image = new Adapter_Image(workList, getActivity(), (position, action) -> {
            // Negative positions are ignored; action codes other than 1, 2 and 4 do nothing.
            if (position < 0) {
                return;
            }
            if (action == 1) {
                Intent intent = new Intent(getActivity(), IdeaWall.class);
                // The whole list goes to IdeaWall along with the tapped index.
                intent.putExtra("imagepager", workList);
                intent.putExtra("currentPos", position);
                intent.putExtra("tabtype", 2);
                startActivity(intent);
            } else if (action == 2) {
                ChangeConstants.ShareImage(getActivity(), workList.get(position));
            } else if (action == 4) {
                // Removes the path from workList and deletes that file; the grid is then told of
                // this one removal only.
                new File(workList.remove(position)).delete();
                adapter_image.notifyItemRemoved(position);
            }
        });
        rv_works.setAdapter(adapter_image);
    }
}
