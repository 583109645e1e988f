/*
 * The chosen photo is shown in img_mask, which sits inside masklayout inside frm_main. Picking a
 * tile swaps the mask bitmap on masklayout, and saving renders frm_main, so the saved image is the
 * whole frame as drawn, with the current mask and photo position. The shape list is built once in
 * onCreate from the asset names. The adapter callback, the selection flags and the save task all
 * read the same bodyList and view fields.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Shape;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectModel;

import java.util.ArrayList;

/**
 * Body shape editor (editor_type 7): the cropped photo inside a body outline picked from the
 * "body_" masks of assets/shape, moved and scaled by touch. Save writes the frame through
 * Utils.savePicture and opens SharePhoto with the saved path.
 */
public class BodyShape extends LocalActivity {

    FrameLayout frm_main;
    MaskableFrameLayout masklayout;
    ImageView img_mask;
    ArrayList<EffectModel> bodyList = new ArrayList<>();
    Adapter_Shape adapter_shape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_shape);
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("Body Shape");
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // The lambda reads frm_main only when tapped, so assigning it on the next line is enough;
        // each tap starts a new task.
        findViewById(R.id.img_save).setOnClickListener(v -> new SaveFilesTask().execute(frm_main));
        frm_main = findViewById(R.id.frm_main);
        masklayout = findViewById(R.id.masklayout);
        img_mask = findViewById(R.id.img_mask);
        // The literal "BITMAP" as image_uri means the photo is handed over in the static
        // HomeTFC.MainBitmap; any other value is given to Glide as a path or URI to load.
        if ("BITMAP".equals(getIntent().getStringExtra("image_uri"))) {
            img_mask.setImageBitmap(HomeTFC.MainBitmap);
        } else {
            Glide.with(getApplicationContext()).load(getIntent().getStringExtra("image_uri")).into(img_mask);
        }
        // MultiTouchListener does the dragging and pinching of the photo; the callback is left
        // empty, so nothing else reacts to the touches.
        img_mask.setOnTouchListener(new MultiTouchListener(new MyTouchListener() {
            @Override
            public void callback(View view, MotionEvent event) {
            }
        }));

        // Position 0 is Adapter_Shape's "none" tile, which removes the mask.
        bodyList.add(new EffectModel("", true));
        // If listing the assets throws, the error is only logged and the strip keeps just the
        // tiles added so far, at least the none tile.
        try {
            // Only names starting with body_ are kept, in the order the asset manager returns
            // them.
            for (String name : getAssets().list("shape")) {
                if (name.startsWith("body_")) {
                    bodyList.add(new EffectModel(name, false));
                }
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        RecyclerView rv_body = findViewById(R.id.shape_crop_list_recyclerView);
        rv_body.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter_shape = new Adapter_Shape(bodyList, this, (position, action) -> {
            if (position == 0) {
                masklayout.setMask(null);
            } else {
                // The mask is fetched asynchronously from the same assets/shape folder listed
                // above, so masklayout keeps its previous mask until onResourceReady runs.
                Glide.with(getApplicationContext()).asBitmap().load("file:///android_asset/shape/" + bodyList.get(position).path)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                masklayout.setMask(new BitmapDrawable(getResources(), resource));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }
            // Matching by object identity flags exactly one tile, the tapped one; the flags change
            // at once, before the mask bitmap arrives.
            for (EffectModel body : bodyList) {
                body.isSelected = body == bodyList.get(position);
            }
            adapter_shape.notifyDataSetChanged();
        });
        rv_body.setAdapter(adapter_shape);
    }

    /**
     * Saves the frame as TFC_<seconds>.png; a failed save keeps the screen open.
     */
    public class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        @Override
        protected void onPreExecute() {
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(FrameLayout... frames) {
            try {
                // The name uses whole seconds: 1,234,567 ms gives 1234 and so TFC_1234, which
                // means two saves in the same second get the same name. Quality 100 and the png
                // format are passed through to Utils.savePicture.
                return Utils.savePicture(getActivity(), Utils.getCacheBitMap(frames[0]), "TFC_" + System.currentTimeMillis() / 1000, 100, "png");
            } catch (Exception e) {
                // Any exception while rendering or writing is logged and turned into a null path,
                // which onPostExecute reports as a failure.
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            Utils.progressDialogDismiss();
            // A null or empty path counts as a failure; the progress dialog has already been
            // dismissed above, so the screen stays usable.
            if (path == null || path.isEmpty()) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                return;
            }
            // SharePhoto gets the saved path under the same image_uri key this screen reads, and
            // finishing removes the editor from the back stack.
            startActivity(new Intent(getActivity(), SharePhoto.class).putExtra("image_uri", path));
            finish();
        }
    }
}
