/*
 * Each row index picks the editor type, and the picked photo travels on through a static field
 * rather than in the intent, so the type is set before the picker opens.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.io.IOException;

/**
 * The ten effects CropActC can open, as HomeTFC.editor_type 1..10 in this order. A tap records
 * the type and lets the user pick a photo, which goes to CropActC through HomeTFC.MainBitmap.
 */
public class Effect_list extends LocalActivity {

    /**
     * The order is the mapping: index i becomes editor_type i + 1, so Body Shape at index 6
     * becomes type 7; inserting or moving a name shifts every later type.
     */
    static final String[] EFFECTS = {"Effects", "Drip Art", "Oil Paint", "Sketch Editor", "Color Sketch",
            "Pro Pic", "Body Shape", "Shape Crop", "Glitch", "Magic Brush"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_list);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("More");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        ListView lv_effects = findViewById(R.id.lv_effects);
        lv_effects.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, EFFECTS));
        lv_effects.setOnItemClickListener((parent, view, position, id) -> {
            HomeTFC.editor_type = position + 1;
            Intent openGalleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openGalleryIntent.setType("image/*");
            pickPhoto.launch(openGalleryIntent);
        });
    }

    /**
     * A cancelled pick, or one that can't be decoded, leaves this list open.
     */
    ActivityResultLauncher<Intent> pickPhoto = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // All three checks are needed: a cancel gives no RESULT_OK, and a result may carry
                // no intent or no URI.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    try {
                        // The full bitmap is decoded here on the main thread and replaces any
                        // photo already held in HomeTFC.MainBitmap.
                        HomeTFC.MainBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getData().getData());
                        // The literal "BITMAP" marks the photo as held in HomeTFC.MainBitmap, the
                        // same convention BodyShape reads.
                        startActivity(new Intent(getActivity(), CropActC.class).putExtra("image_uri", "BITMAP"));
                    } catch (IOException e) {
                        Debug.PrintException(e);
                    }
                }
            });
}
