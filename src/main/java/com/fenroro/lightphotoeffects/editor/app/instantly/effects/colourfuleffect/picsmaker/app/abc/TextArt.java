/*
 * Typing updates txt_preview live, and taps in the font and colour grids restyle it and move the
 * single selected flag in fontList or colorList. Those lists are then handed back to their
 * adapters to redraw. The font list is rebuilt from disk by loadFonts at start and again after a
 * font pack download. Saving captures textviewLayout, the frame that holds the preview, so the
 * file shows the text as styled on screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData.FontsDwnload;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.ColorAdapter;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.FontAdapter;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.ColorModel;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FontModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text sticker maker. The typed text is previewed in the chosen font (the files of the cache fonts
 * folder; "more" fetches the font pack) and colour. Done renders the preview to a PNG under
 * getFilesDir() and returns its path as "text_path".
 */
public class TextArt extends LocalActivity {

    /**
     * Hex strings for Color.parseColor; their order here is the order of the colour grid, and no
     * colour starts out selected.
     */
    static final String[] COLORS = {"#FFFFFF", "#000000", "#E73A3D", "#FFEB3B", "#2196F3", "#4CAF50", "#FF9800", "#9C27B0"};

    EditText edt_text;
    TextView txt_preview;
    FrameLayout textviewLayout;
    FontAdapter fontAdapter;
    ColorAdapter colorAdapter;
    ArrayList<FontModel> fontList = new ArrayList<>();
    ArrayList<ColorModel> colorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_art);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("Add Text");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setOnClickListener(v -> saveText());
        textviewLayout = findViewById(R.id.textviewLayout);
        txt_preview = findViewById(R.id.txt_preview);
        edt_text = findViewById(R.id.edt_text);
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview mirrors the field on every change, so saveText can render the layout
                // without copying the text again.
                txt_preview.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        GridView grid_font = findViewById(R.id.grid_font);
        fontAdapter = new FontAdapter(this);
        grid_font.setAdapter(fontAdapter);
        grid_font.setOnItemClickListener((parent, view, position, id) -> {
            // The "more" entry is a marker, not a file path, and loadFonts always adds it last.
            if (fontList.get(position).font.equals("more")) {
                // Without a connection a settings dialog is shown and no download starts.
                if (!Utils.isInternetConnected(getActivity())) {
                    alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                    return;
                }
                new FontsDwnload(getActivity(), "fonts", true, new FontsDwnload.OnTaskStateListner() {
                    @Override
                    public void onTaskCompleted() {
                        // The list is rebuilt from the folder once the pack is in; the new
                        // FontModel objects start unselected, while the preview keeps whatever
                        // typeface it had.
                        loadFonts();
                    }

                    @Override
                    public void onTaskFail() {
                    }

                    @Override
                    public void onTaskRunning() {
                    }

                    @Override
                    public void onTaskStarted() {
                    }
                }).execute();
            } else {
                // For every entry except "more", the font field holds an absolute file path, since
                // loadFonts builds entries from File.getAbsolutePath.
                txt_preview.setTypeface(Typeface.createFromFile(fontList.get(position).font));
                for (FontModel font : fontList) {
                    // Identity matching flags only the tapped font; the list is then handed back
                    // to the adapter so the tiles redraw.
                    font.isSelected = font == fontList.get(position);
                }
                fontAdapter.addAll(fontList);
            }
        });
        loadFonts();

        GridView grid_color = findViewById(R.id.grid_color);
        colorAdapter = new ColorAdapter(this);
        grid_color.setAdapter(colorAdapter);
        for (String color : COLORS) {
            colorList.add(new ColorModel(color, false));
        }
        colorAdapter.addAll(colorList);
        grid_color.setOnItemClickListener((parent, view, position, id) -> {
            // Color.parseColor turns the stored hex string into the int colour the TextView needs;
            // the flags then move to the tapped colour the same way as for fonts.
            txt_preview.setTextColor(Color.parseColor(colorList.get(position).color));
            for (ColorModel color : colorList) {
                color.isSelected = color == colorList.get(position);
            }
            colorAdapter.addAll(colorList);
        });
    }

    /**
     * The font files of the cache fonts folder in name order, then the "more" tile.
     */
    private void loadFonts() {
        // Clearing first keeps a reload after a download from doubling the entries.
        fontList.clear();
        // listFiles returns null when the folder does not exist yet, in which case the grid holds
        // only the more tile.
        File[] files = new File(getCacheDir() + "/fonts")
                .listFiles((dir, name) -> name.endsWith(".ttf") || name.endsWith(".otf"));
        if (files != null) {
            // File compares by path, which within a single folder gives name order.
            Arrays.sort(files);
            for (File file : files) {
                fontList.add(new FontModel(file.getAbsolutePath(), false));
            }
        }
        fontList.add(new FontModel("more", false));
        fontAdapter.addAll(fontList);
    }

    /**
     * An empty text is not saved. The PNG keeps one name, so each text overwrites the last.
     */
    private void saveText() {
        // trim makes a text of only spaces count as empty, and then nothing is saved or returned.
        if (edt_text.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), getString(R.string.enter_your_text), Toast.LENGTH_SHORT).show();
            return;
        }
        File outputFile = new File(getFilesDir(), "Text_1.png");
        try {
            // The bitmap is taken from textviewLayout, not from the EditText, so colour and
            // typeface come out as previewed.
            Bitmap bitmap = Utils.getCacheBitMap(textviewLayout);
            FileOutputStream out = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // The result is set only after the stream is closed, so the caller gets the path of a
            // fully written file.
            setResult(RESULT_OK, new Intent().putExtra("text_path", outputFile.getAbsolutePath()));
        } catch (Exception e) {
            Debug.PrintException(e);
            Toast.makeText(getActivity(), getString(R.string.failed_to_save), Toast.LENGTH_SHORT).show();
        }
        // Finishing also follows a failed save; with no setResult call the caller sees the default
        // RESULT_CANCELED.
        finish();
    }
}
