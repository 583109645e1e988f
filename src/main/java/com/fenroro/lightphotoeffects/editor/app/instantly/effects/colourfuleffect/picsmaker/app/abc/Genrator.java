/*
 * Turns one picture into six processed bitmaps left in HomeTFC's static fields, then opens
 * ColorEditor. The work is a chain in which each step starts the next, mostly through 400 ms
 * Handler delays. SetBitmap leads to grayscale, contrast and a frame capture. SaveFilesTask stores
 * that capture as BitB1, and Process2, Process3, ProcessA, ProcessB and ProcessC add BitB2 to
 * BitB6. Every step after the capture reads MainBitman, the source picture. A progress dialog
 * stays open from onCreate until ProcessC finishes or the save fails.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.devs.sketchimage.SketchImage;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import net.alhazmy13.imagefilter.ImageFilter;

public class Genrator extends LocalActivity {
    /**
     * The unfiltered source picture. Each Process step reads this field instead of the previous
     * step's output.
     */
    Bitmap MainBitman;
    /**
     * The grayscale capture of img_background, shown again in place of the source before contrast
     * is applied.
     */
    Bitmap effectBitmap;
    String file_path;
    FrameLayout frm_main;
    ImageView img_background;

    /**
     * Captures the filtered frame, turns its white pixels transparent, keeps it as HomeTFC.BitB1
     * and saves it as a PNG. A saved path lets the Process chain start.
     */
    public class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {
        final boolean isFinish;
        final boolean isShare;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        public String doInBackground(FrameLayout... params) {
            String path = null;
            try {
                // Runs inside the try, so a failed capture or a bitmap that adjustOpacity can't
                // modify leaves path null, which takes the failure branch.
                Bitmap bitmap = Genrator.this.adjustOpacity(Utils.getCacheBitMap(params[0]));
                HomeTFC.BitB1 = bitmap;
                if (bitmap != null) {
                    StringBuilder sb = new StringBuilder();
                    // Named from the millisecond clock, so 1234 ms gives ".tmp_1234".
                    sb.append(".tmp_");
                    sb.append(System.currentTimeMillis());
                    path = Utils.savePicture(Genrator.this.getActivity(), bitmap, sb.toString(), 100, "png");
                }
            } catch (Exception e) {
                Debug.printStackTrace(Genrator.this.getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            // The remaining steps start only after a non-empty saved path. Without a path the
            // dialog is closed and the failed-to-save toast shown.
            if (path != null) {
                try {
                    if (!path.isEmpty()) {
                        // The chain starts from the source picture, not from the saved capture.
                        Genrator.this.Process2(Genrator.this.MainBitman);
                    }
                } catch (Exception e) {
                    Toast.makeText(Genrator.this.getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
            } else {
                Utils.progressDialogDismiss();
                Toast.makeText(Genrator.this.getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genrator);
        updateActivity(this);
        // Without an "image_uri" extra the activity finishes, and the return keeps Init from
        // running with a null file_path.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("image_uri")) {
            finish();
            return;
        } else {
            this.file_path = getIntent().getExtras().getString("image_uri");
        }
        Utils.progressDialog(getActivity());
        Init();
    }

    public void SetBLACKWHITE() {
        // A saturation of -100 turns the displayed picture gray through a view filter, without
        // changing the bitmap itself.
        this.img_background.setColorFilter(ColorFilterGenerator.adjustSaturation(-100));
        // The capture is posted 400 ms later on the main thread, so the view can draw at least
        // once with the filter before it is read back.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Genrator.this.effectBitmap = Utils.getCacheBitMap(Genrator.this.img_background);
                // The filter is cleared because the captured bitmap already holds the gray result.
                // Leaving the filter on would apply it again, and the contrast step would stack on
                // top of it.
                Genrator.this.img_background.setColorFilter(null);
                Genrator.this.img_background.setImageBitmap(Genrator.this.effectBitmap);
                Genrator.this.DealyContrast();
            }
        }, 400);
    }

    public void DealyContrast() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The contrast filter stays on the view, so the frame capture in SaveFilesTask
                // includes it.
                Genrator.this.img_background.setColorFilter(ColorFilterGenerator.adjustContrast(100.0f));
                Genrator.this.SaveFinalImage();
            }
        }, 400);
    }

    public void SaveFinalImage() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new SaveFilesTask(true, false).execute(new FrameLayout[]{Genrator.this.frm_main});
            }
        }, 400);
    }

    public void Init() {
        this.img_background = findViewById(R.id.img_background);
        this.frm_main = findViewById(R.id.frm_main);
        // The value "BITMAP" means HomeTFC.MainBitmap is used directly, with no loading.
        if (this.file_path.equals("BITMAP")) {
            SetBitmap(HomeTFC.MainBitmap);
        } else {
            // Only onResourceReady continues the chain, so if Glide fails to load the picture, no
            // step runs and the dialog stays open.
            Glide.with(getApplicationContext()).asBitmap().load(this.file_path).into(new CustomTarget<Bitmap>() {
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    Genrator.this.SetBitmap(bitmap);
                }

                public void onLoadCleared(Drawable drawable) {
                }
            });
        }
    }

    public void SetBitmap(Bitmap bitmap) {
        this.MainBitman = bitmap;
        this.img_background.setImageBitmap(bitmap);
        // A zero delay still posts the grayscale step to the main queue, so it runs after the
        // current message has set the picture on the view.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Genrator.this.SetBLACKWHITE();
            }
        }, 0);
    }

    /**
     * Crops to the smallest rectangle holding every pixel with nonzero alpha. For example, on a
     * 4x4 bitmap whose only visible pixels are (1,2) and (2,3), the bounds are x 1..2 and y 2..3,
     * which gives a 2x2 bitmap starting at (1,2).
     */
    public Bitmap cropBitmapTransparency(Bitmap originalBitmap) {
        int minx = originalBitmap.getWidth();
        int miny = originalBitmap.getHeight();
        int maxx = -1;
        int maxy = -1;
        for (int y = 0; y < originalBitmap.getHeight(); y++) {
            for (int x = 0; x < originalBitmap.getWidth(); x++) {
                // Bits 24 to 31 hold the alpha, so this keeps any pixel that is not fully
                // transparent.
                if (((originalBitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minx) {
                        minx = x;
                    }
                    if (x > maxx) {
                        maxx = x;
                    }
                    if (y < miny) {
                        miny = y;
                    }
                    if (y > maxy) {
                        maxy = y;
                    }
                }
            }
        }
        // If no pixel had nonzero alpha, max stays at -1 below min, and the method returns null
        // instead of a zero-size bitmap.
        if (maxx < minx || maxy < miny) {
            return null;
        }
        return Bitmap.createBitmap(originalBitmap, minx, miny, (maxx - minx) + 1, (maxy - miny) + 1);
    }

    // Turns pure white pixels transparent, in place.
    public Bitmap adjustOpacity(Bitmap bitmap) {
        int[] colors = new int[(bitmap.getHeight() * bitmap.getWidth())];
        // setPixels below writes into the same bitmap, so the caller gets the input object back,
        // modified. An immutable bitmap makes Android throw IllegalStateException there.
        bitmap.getPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int y = 0; y < colors.length; y++) {
            if (colors[y] == -1) {
                colors[y] = 0;
            }
        }
        bitmap.setPixels(colors, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    public void Process2(final Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.SKETCH);
                    // MEASURED_STATE_MASK is 0xFF000000, so opaque black pixels of the sketch
                    // result become transparent.
                    HomeTFC.BitB2 = Genrator.this.replaceColor(filtered, ViewCompat.MEASURED_STATE_MASK);
                    return null;
                } catch (Exception exception) {
                    // A failed filter is logged and the chain goes on, leaving BitB2 with whatever
                    // it held before.
                    Debug.PrintException(exception);
                    return null;
                }
            }

            public void onPostExecute(Void success) {
                super.onPostExecute(success);
                Genrator.this.Process3(Genrator.this.MainBitman);
            }
        }.execute(new Void[0]);
    }

    public void Process3(final Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {
            protected Void doInBackground(Void... params) {
                try {
                    Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK);
                    // Same as Process2, but with the BLOCK filter, and the result goes to BitB3.
                    HomeTFC.BitB3 = Genrator.this.replaceColor(filtered, ViewCompat.MEASURED_STATE_MASK);
                    return null;
                } catch (Exception exception) {
                    Debug.PrintException(exception);
                    return null;
                }
            }

            public void onPostExecute(Void success) {
                super.onPostExecute(success);
                // The next step is queued 400 ms after this task ends, with MainBitman passed in
                // again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Genrator.this.ProcessA(Genrator.this.MainBitman);
                    }
                }, 400);
            }
        }.execute(new Void[0]);
    }

    public void ProcessA(final Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {
            protected void onPreExecute() {
                super.onPreExecute();
            }

            public Void doInBackground(Void... params) {
                // SketchImage runs on the main thread. doInBackground only queues it and returns,
                // so the queued work reaches the main queue before this task's onPostExecute, and
                // BitB4 is set before ProcessB is scheduled.
                Genrator.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Bitmap sketch = new SketchImage.Builder(Genrator.this.getActivity(), bitmap).build().getImageAs(1, 100);
                            // Opaque white pixels of the sketch become transparent. Errors are
                            // logged and leave BitB4 unchanged.
                            HomeTFC.BitB4 = Genrator.this.replaceColor(sketch, Color.WHITE);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
                return null;
            }

            public void onPostExecute(Void success) {
                super.onPostExecute(success);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Genrator.this.ProcessB(Genrator.this.MainBitman);
                    }
                }, 400);
            }
        }.execute(new Void[0]);
    }

    public void ProcessB(final Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {

            public Void doInBackground(Void... params) {
                Genrator.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // Same as ProcessA, but with the value 76 instead of 100, and the
                            // result goes to BitB5.
                            Bitmap sketch = new SketchImage.Builder(Genrator.this.getActivity(), bitmap).build().getImageAs(1, 76);
                            HomeTFC.BitB5 = Genrator.this.replaceColor(sketch, Color.WHITE);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
                return null;
            }

            public void onPostExecute(Void success) {
                super.onPostExecute(success);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Genrator.this.ProcessC(Genrator.this.MainBitman);
                    }
                }, 400);
            }
        }.execute(new Void[0]);
    }

    public void ProcessC(final Bitmap bitmap) {
        new AsyncTask<Void, String, Void>() {

            public Void doInBackground(Void... params) {
                Genrator.this.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            SketchImage sketchImage = new SketchImage.Builder(Genrator.this.getActivity(), bitmap).build();
                            // Same as ProcessA, but with the type argument 3, and the result goes
                            // to BitB6.
                            HomeTFC.BitB6 = Genrator.this.replaceColor(sketchImage.getImageAs(3, 100), Color.WHITE);
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                });
                return null;
            }

            public void onPostExecute(Void success) {
                super.onPostExecute(success);
                // The last step closes the dialog, opens ColorEditor with the HomeTFC bitmaps
                // filled in, and finishes this screen so back does not return here.
                Utils.progressDialogDismiss();
                Intent intent = new Intent(Genrator.this.getApplicationContext(), ColorEditor.class);
                Genrator.this.startActivity(intent);
                Genrator.this.finish();
            }
        }.execute(new Void[0]);
    }

    /**
     * Returns a new ARGB_8888 copy in which every pixel exactly equal to colorToReplace becomes 0,
     * which is fully transparent; src is left unchanged. A null src gives null.
     */
    public Bitmap replaceColor(Bitmap src, int colorToReplace) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[(width * height)];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The match must be exact: with white 0xFFFFFFFF, a pixel of 0xFFFFFFFE stays as it
            // is.
            if (pixels[i] == colorToReplace) {
                pixels[i] = 0;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
