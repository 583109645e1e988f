package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Emoji;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.DownloadEmojis;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picker for frames, stickers and backgrounds. The EMOJI_TYPE preference names the type (frame,
 * emojis, women, men, tattoo or background), and its images are the ".data" files of
 * cache/TFC/<type>, unpacked by HomeTFC from assets/TFC/TFC.zip. A type with no images there is
 * fetched from the server first. A pick returns RESULT_OK with its path as "emoji_path"; frames and
 * backgrounds can also be set to none, returned as "NO".
 */
public class EmojisData extends LocalActivity {

    String type;
    File typeFolder;
    ArrayList<String> emojiList = new ArrayList<>();
    Adapter_Emoji adapter_emoji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emojis_data);
        updateActivity(this);
        type = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");
        typeFolder = new File(getCacheDir() + "/TFC/" + type);
        ((TextView) findViewById(R.id.header_name)).setText(type);
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        TextView txt_none = findViewById(R.id.txt_none);
        txt_none.setVisibility(type.equals("frame") || type.equals("background") ? View.VISIBLE : View.GONE);
        txt_none.setOnClickListener(v -> returnPath("NO"));

        RecyclerView rv_emoji = findViewById(R.id.rv_emoji);
        rv_emoji.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_emoji = new Adapter_Emoji(emojiList, this, (position, action) -> returnPath(emojiList.get(position)));
        rv_emoji.setAdapter(adapter_emoji);

        loadList();
        if (emojiList.isEmpty()) {
            new DownloadEmojis(getActivity(), true, ChangeConstants.getServerUrlPath("Colorbay/TFC/") + type + ".zip",
                    type + ".zip", "TFC/" + type, new DownloadEmojis.OnTaskStateListner() {
                @Override
                public void onTaskStarted() {
                }

                @Override
                public void onTaskRunning() {
                }

                @Override
                public void onTaskCompleted() {
                    loadList();
                }
            }).execute();
        }
    }

    /**
     * The type's ".data" files in name order.
     */
    private void loadList() {
        emojiList.clear();
        File[] files = typeFolder.listFiles((dir, name) -> name.endsWith(".data"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                emojiList.add(file.getAbsolutePath());
            }
        }
        adapter_emoji.notifyDataSetChanged();
    }

    private void returnPath(String path) {
        setResult(RESULT_OK, new Intent().putExtra("emoji_path", path));
        finish();
    }
}
