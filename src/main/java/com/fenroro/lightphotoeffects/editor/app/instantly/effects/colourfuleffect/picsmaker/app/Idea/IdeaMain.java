/*
 * Reads a JSON array of photo sets from the app's assets, shows their titles in a list, and on a
 * tap starts FlickerGrid with that set's id, title and photo count. Titles are added in the
 * array's order, so a list position indexes straight into ideaSets.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.Idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.FlickerGrid;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.LocalActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The idea sets: Flickr photo sets listed in assets/ideas.json (id, title, count). A tap opens
 * FlickerGrid on the set, asking for all its photos on one page.
 */
public class IdeaMain extends LocalActivity {

    JSONArray ideaSets = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_main);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("Ideas");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        ArrayList<String> titles = new ArrayList<>();
        try (InputStream in = getAssets().open("ideas.json")) {
            ideaSets = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < ideaSets.length(); i++) {
                titles.add(ideaSets.getJSONObject(i).getString("title"));
            }
        } catch (Exception e) {
            // A failure is only logged: titles read before it stay in the list, and if the asset
            // cannot be read or parsed at all the list is empty.
            Debug.PrintException(e);
        }
        ListView lv_ideas = findViewById(R.id.lv_ideas);
        lv_ideas.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lv_ideas.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject set = ideaSets.optJSONObject(position);
            Intent intent = new Intent(getActivity(), FlickerGrid.class);
            // optString and optInt give empty text and 0 for missing keys instead of throwing.
            intent.putExtra("PHOTOSET_ID", set.optString("id"));
            // The set's title is what FlickerGrid receives as url_path.
            intent.putExtra("url_path", set.optString("title"));
            intent.putExtra("TotalLength", set.optInt("count"));
            // One page, with the set's count as the total length, so the grid asks for every photo
            // of the set at once.
            intent.putExtra("TotalPage", 1);
            startActivity(intent);
        });
    }
}
