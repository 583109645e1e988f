/*
 * Lets the user crop and rotate one image, then passes the result to the next editor screen. The
 * image comes from the "image_uri" extra. If that extra is "BITMAP", the image is the shared
 * static HomeTFC.MainBitmap; otherwise the extra is a source that Glide loads. HomeTFC.editor_type
 * picks both the crop shape and which save routine the Next button runs. Saving runs in an
 * AsyncTask, which stores the crop in HomeTFC.MainBitmap and writes it as a PNG in the app's files
 * directory. It then starts the next screen with "BITMAP", so that screen reads the shared bitmap,
 * and finishes this one.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActC extends LocalActivity {

    FrameLayout frm_rotate;
    LinearLayout ll_next, ll_back;
    /**
     * TAG only labels Debug log lines; file_path holds the raw "image_uri" extra.
     */
    String TAG = "CropAct", file_path;
    CropImageView cropImageView;
    /**
     * Assigned inside each background task just before getCropBitmap or getCropBitmapC runs, and
     * both of those methods write to it, so that order must hold.
     */
    File outputFile;
    /**
     * Running total of the quarter turns, kept in the range 0 to 270.
     */
    int degree = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_act);
        updateActivity(this);
        // getIntentData must run before initView, because initView reads file_path.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // When the extra is absent, file_path stays null, and initView calls equals on it, so
        // callers must pass "image_uri".
        if (bundle != null && bundle.containsKey("image_uri")) {
            file_path = bundle.getString("image_uri");
            Debug.e(TAG, "file_path:" + file_path);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.header_name)).setText("Crop");
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnClickListener);
        cropImageView = findViewById(R.id.cropimageview);
        // Type 6 uses the circle-square frame, matching the circular save in PerformNextC; every
        // other type uses a plain square.
        if (HomeTFC.editor_type == 6) {
            cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
        } else {
            cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        }
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));
        Utils.progressDialogDismiss();

        // "BITMAP" is a marker, not a path: the image is the bitmap an earlier screen left in
        // HomeTFC.MainBitmap.
        if (file_path.equals("BITMAP")) {
            cropImageView.setImageBitmap(HomeTFC.MainBitmap);
        } else {
            // Glide is bound to the application context, so the load follows the application's
            // lifecycle rather than this activity's. The view gets the bitmap only when it is
            // ready.
            Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Utils.progressDialogDismiss();
                    cropImageView.setImageBitmap(resource);
                }

                // Left empty, so the crop view keeps whatever bitmap it was last given.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }
        frm_rotate = findViewById(R.id.frm_rotate);
        frm_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap turns the image 90 degrees more (the crop view's turns add up), so the
                // total steps through 90, 180, 270, 0.
                degree = degree + 90;
                if (degree >= 360) {
                    degree = 0;
                }
                if (degree == 0) {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                } else if (degree == 90) {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                } else if (degree == 180) {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                } else if (degree == 270) {
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                }
            }
        });
    }

    /**
     * Runs on the AsyncTask's background thread after outputFile is set. PNG is lossless, so the
     * quality value of 100 has no effect. If the write fails, the stack trace is printed and the
     * path is still returned, so the next screen opens with the in-memory bitmap.
     */
    private String getCropBitmap() {

        // The shared bitmap is set before the file is written, so the following screen sees the
        // crop even when writing the file fails.
        HomeTFC.MainBitmap = cropImageView.getCroppedBitmap();
        final Bitmap croppedBitmap = HomeTFC.MainBitmap;
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        return outputFile.getAbsolutePath();
    }

    /**
     * Same flow as getCropBitmap, with one extra step: the rectangular crop is turned into a
     * circular bitmap. The circular one becomes the shared bitmap and the saved file.
     */
    private String getCropBitmapC() {

        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        HomeTFC.MainBitmap = cropImageView.getCircularBitmap(croppedBitmap);
        final Bitmap cropcircularBitmap = HomeTFC.MainBitmap;
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            cropcircularBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(getActivity(), outputFile);
        return outputFile.getAbsolutePath();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Type 6 takes the circular save and every other type takes the square one. Back
            // closes the screen without saving and leaves HomeTFC.MainBitmap as it was.
            if (v == ll_next) {
                if (HomeTFC.editor_type == 6) {
                    PerformNextC();
                } else {
                    PerformNext();
                }
            } else if (v == ll_back) {
                finish();
            }
        }
    };

    private void PerformNextC() {
        // onPreExecute shows the progress dialog on the UI thread, doInBackground crops and writes
        // off that thread, and onPostExecute hides the dialog and navigates on the UI thread
        // again.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(CropActC.this.getActivity());
            }

            @Override
            protected String doInBackground(Void... voids) {
                String path = null;
                try {
                    // The name uses whole seconds, so 1700000000123 ms gives
                    // cropped_1700000000.png. Two saves within the same second share a name, and
                    // the later one overwrites the file.
                    outputFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() / 1000 + ".png");
                    path = getCropBitmapC();
                } catch (Exception e) {
                    // Any exception here, from the crop or from creating the file, leaves path
                    // null, which onPostExecute treats as failure.
                    Debug.printStackTrace(getActivity(), "cropped_", e);
                }
                return path;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                // A null path means the background step threw; the user stays on this screen.
                // ProPic receives "BITMAP" and reads HomeTFC.MainBitmap, not the file.
                Utils.progressDialogDismiss();
                if (path == null) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only ProPic follows the circular crop; the other editors are reached through
                // PerformNext.
                Intent intent = new Intent(getApplicationContext(), ProPic.class);
                intent.putExtra("image_uri", "BITMAP");
                startActivity(intent);
                finish();
            }
        }.execute();
    }

    private void PerformNext() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.progressDialog(CropActC.this.getActivity());
            }

            @Override
            protected String doInBackground(Void... voids) {
                String path = null;
                try {
                    // Full milliseconds here, so names collide only if two saves land in the same
                    // millisecond.
                    outputFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() + ".png");
                    path = getCropBitmap();
                } catch (Exception e) {
                    Debug.printStackTrace(getActivity(), "cropped_", e);
                }
                return path;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                Utils.progressDialogDismiss();

                // Unlike the circular path, failure shows no toast: the dialog closes and the user
                // stays on the crop screen.
                if (path == null)
                    return;

                // Maps editor_type to the next screen for 1–5 and 7–10; type 6 never reaches this
                // method. Each branch passes "BITMAP" and finishes this activity. Any value
                // outside those ranges starts nothing, so the crop is saved but the screen stays
                // open.
                if (HomeTFC.editor_type == 1) {
                    Intent intent = new Intent(getActivity(), SmoothEffect.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 2) {
                    Intent intent = new Intent(getActivity(), DripArt.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 3) {
                    Intent intent = new Intent(getActivity(), Process_Effect.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 4) {
                    Intent intent = new Intent(getActivity(), SketchEditor.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 5) {
                    Intent intent1 = new Intent(getApplicationContext(), Genrator.class);
                    intent1.putExtra("image_uri", "BITMAP");
                    startActivity(intent1);
                    finish();
                } else if (HomeTFC.editor_type == 7) {
                    Intent intent = new Intent(getActivity(), BodyShape.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 8) {
                    Intent intent1 = new Intent(getActivity(), ShapeCrop.class);
                    intent1.putExtra("image_uri", "BITMAP");
                    startActivity(intent1);
                    finish();
                } else if (HomeTFC.editor_type == 9) {
                    Intent intent = new Intent(getActivity(), GlitchEffect.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                } else if (HomeTFC.editor_type == 10) {
                    // The only branch that writes a preference: it stores "MORE" under
                    // "EDITOR_TYPE" before EditActivity opens.
                    Utils.setPref(getActivity(), "EDITOR_TYPE", "MORE");
                    Intent intent = new Intent(getActivity(), EditActivity.class);
                    intent.putExtra("image_uri", "BITMAP");
                    startActivity(intent);
                    finish();
                }
            }
        }.execute();
    }
}
