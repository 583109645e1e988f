/*
 * Shows a finished image and lets the user share it. The path comes from the "image_uri" extra and
 * Glide displays it. The share button passes the same path to ChangeConstants.ShareImage, and the
 * back button, shown with a home icon, closes the screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

public class SharePhoto extends LocalActivity {
    String image_path;
    ImageView img_back, img_save;
    ImageView img_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        updateActivity(this);
        loadAd(this);
        Init();
    }

    private void Init() {
        ((TextView) findViewById(R.id.header_name)).setText("Share Image");
        // A missing "image_uri" extra means there is nothing to show, so the screen is asked to
        // close.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            image_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        img_back = findViewById(R.id.img_back);
        // The header's back and save buttons are reused here, given home and share icons.
        img_back.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_home));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_save = findViewById(R.id.img_save);
        img_save.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_share_idea));
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the path stored in image_path by Init, not the bitmap shown in img_main.
                ChangeConstants.ShareImage(getActivity(), image_path);
            }
        });

        img_main = findViewById(R.id.img_main);

        // centerInside shrinks a large image to fit the view without cropping and does not enlarge
        // a smaller one.
        Glide.with(getApplicationContext()).load(image_path).centerInside().into(img_main);

    }
}
