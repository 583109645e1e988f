/*
 * Turns one source image into a set of filtered versions, then opens the Oil_Paint screen. If the
 * "image_uri" extra is the marker "BITMAP", the image is the bitmap already held in
 * HomeTFC.MainBitmap. Otherwise Glide loads it from the path in that extra. Process filters the
 * image off the main thread, refills the shared HomeTFC.ArrayEf list and closes this screen once
 * Oil_Paint has started.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectFilterModel;

import net.alhazmy13.imagefilter.ImageFilter;

public class Process_Effect extends LocalActivity {

    String file_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp);
        updateActivity(this);
        // Without the "image_uri" extra there is no source, so the screen closes, and the return
        // stops the code below from reading a null path.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            file_path = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
            return;
        }
        // "BITMAP" is a marker, not a path: the caller has already put the image in
        // HomeTFC.MainBitmap, so nothing needs loading.
        if (file_path.equals("BITMAP")) {
            Process(HomeTFC.MainBitmap);
        } else {
            // Glide decodes the path into a Bitmap and hands it over on the main thread, so
            // processing starts only once the load has finished.
            Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Process(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                // An image that cannot be loaded leaves nothing to process, so the screen closes.
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    finish();
                }
            });

        }
    }

    /**
     * Builds one EffectFilterModel per effect, each holding a full-size result and its thumbnail:
     * the unfiltered Normal image followed by eight ImageFilter filters, nine entries in all.
     */
    private void Process(Bitmap resource) {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clearing on the main thread before the background work starts keeps entries from
                // an earlier image out of the new list.
                HomeTFC.ArrayEf.clear();
                Utils.progressDialog(getActivity());
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each filter is applied to the original resource, not to the previous result, so
                // effects do not stack. If a step throws, the exception is logged and the
                // remaining filters are skipped, leaving only the entries added before it, e.g.
                // three if the TV filter fails.
                try {
                    // Normal reuses the source bitmap itself as its full-size image.
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Normal", resource, Utils.BitmapThumb(resource)));
                    Bitmap Gray = ImageFilter.applyFilter(resource, ImageFilter.Filter.GRAY);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Gray", Gray, Utils.BitmapThumb(Gray)));
                    Bitmap Oil = ImageFilter.applyFilter(resource, ImageFilter.Filter.OIL);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Oil", Oil, Utils.BitmapThumb(Oil)));
                    Bitmap Tv = ImageFilter.applyFilter(resource, ImageFilter.Filter.TV);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("TV", Tv, Utils.BitmapThumb(Tv)));
                    Bitmap Invert = ImageFilter.applyFilter(resource, ImageFilter.Filter.INVERT);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Invert", Invert, Utils.BitmapThumb(Invert)));
                    Bitmap Sharpen = ImageFilter.applyFilter(resource, ImageFilter.Filter.SHARPEN);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Sharpen", Sharpen, Utils.BitmapThumb(Sharpen)));
                    Bitmap Old = ImageFilter.applyFilter(resource, ImageFilter.Filter.OLD);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Old", Old, Utils.BitmapThumb(Old)));
                    Bitmap Hdr = ImageFilter.applyFilter(resource, ImageFilter.Filter.HDR);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("HDR", Hdr, Utils.BitmapThumb(Hdr)));
                    Bitmap Gotham = ImageFilter.applyFilter(resource, ImageFilter.Filter.GOTHAM);
                    HomeTFC.ArrayEf.add(new EffectFilterModel("Gotham", Gotham, Utils.BitmapThumb(Gotham)));
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Utils.progressDialogDismiss();
                // Oil_Paint opens even if filtering stopped early, and finish removes this screen
                // so going back does not return to it.
                Intent intent = new Intent(getApplicationContext(), Oil_Paint.class);
                startActivity(intent);
                finish();
            }
        }.execute();
    }
}
