/*
 * Hosts a paint screen where the user draws over a background that is either a solid color or an
 * image picked in another screen, then saves the combined layout as a PNG and returns its path to
 * the caller. onCreate only starts a banner ad and holds the editor back: LoadBannerAD,
 * LoadGoogleBanner and the ad listener each lead to LoadContent, which wires the views once
 * through Init. All menu taps share one listener that first resets the highlights and then acts.
 * The shared ChangeConstants.adcount is raised by taps and banner loads and decides whether
 * onCreate also calls loadAd.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.fingerpaint.DrawView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PaintBrush extends LocalActivity {

    /**
     * Log tag passed to Debug.e when a save writes its file.
     */
    String TAG = "PaintBrush";
    DrawView drawView;
    LinearLayout ll_bg_color, ll_brush_color;
    LinearLayout btn_undo_paint, ll_background, btn_redo_paint;
    ImageView m_brush_color, m_background, m_bg_color, m_undo_paint;
    TextView t_brush_color, t_background, t_bg_color, t_undo_paint;
    ImageView img_save;
    FrameLayout textviewLayout;
    ImageView backImageview;
    /**
     * Destination of the saved PNG; the save tap sets it just before getTextBitmap writes to it,
     * so it is null until the first save.
     */
    File outputFile;
    LinearLayout ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_activity);
        updateActivity(PaintBrush.this);

        ll_menu = findViewById(R.id.ll_menu);
        // The menu stays invisible until Init makes it visible, so no button can be used before
        // its views are looked up.
        ll_menu.setVisibility(View.INVISIBLE);

        // Once the shared count reaches the threshold, loadAd runs and the banner uses type 0,
        // which opens the editor at once; otherwise type B_loader is passed, and any nonzero value
        // shows a progress dialog and holds the editor until the banner loads or fails.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(PaintBrush.this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * One-shot guard for LoadContent: with type 0 and a non-AdMob banner setting, LoadGoogleBanner
     * calls LoadContent twice, and only the first call reaches Init.
     */
    int loadflag = 1;

    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the progress dialog that LoadBannerAD opens for a nonzero type; it also runs
            // on paths that never opened one.
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * Looked up in Init; its progress sets the brush width.
     */
    SeekBar paintSizeSeekBar;

    /**
     * resetMenuColors must stay after the icon and label lookups, because it dereferences all
     * eight of those fields.
     */
    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Add Paint");

        findViewById(R.id.ll_menu).setVisibility(View.VISIBLE);
        ImageView backImageView1 = findViewById(R.id.img_back);
        backImageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_save = findViewById(R.id.img_save);

        textviewLayout = findViewById(R.id.textviewLayout);

        drawView = findViewById(R.id.drawView);
        backImageview = findViewById(R.id.backImageview);
        ll_bg_color = findViewById(R.id.ll_bg_color);
        ll_brush_color = findViewById(R.id.ll_brush_color);
        btn_undo_paint = findViewById(R.id.btn_undo_paint);

        ll_background = findViewById(R.id.ll_background);
        btn_redo_paint = findViewById(R.id.btn_redo_paint);

        img_save.setOnClickListener(mOnClickListener);
        ll_bg_color.setOnClickListener(mOnClickListener);
        ll_brush_color.setOnClickListener(mOnClickListener);
        btn_undo_paint.setOnClickListener(mOnClickListener);
        ll_background.setOnClickListener(mOnClickListener);
        btn_redo_paint.setOnClickListener(mOnClickListener);

        paintSizeSeekBar = findViewById(R.id.paintSizeSeekBar);
        paintSizeSeekBar.setOnSeekBarChangeListener(monpaintSizeSeekBarChangeListener);

        m_brush_color = findViewById(R.id.m_brush_color);
        m_background = findViewById(R.id.m_background);
        m_bg_color = findViewById(R.id.m_bg_color);
        m_undo_paint = findViewById(R.id.m_undo_paint);

        t_brush_color = findViewById(R.id.t_brush_color);
        t_background = findViewById(R.id.t_background);
        t_bg_color = findViewById(R.id.t_bg_color);
        t_undo_paint = findViewById(R.id.t_undo_paint);

        resetMenuColors();

    }

    SeekBar.OnSeekBarChangeListener monpaintSizeSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // The offset keeps a minimum width: progress 0 gives a stroke of 5, and progress
                // 20 gives 25.
                drawView.setstrokeWidth(progress + 5);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every menu tap counts toward the shared adcount threshold checked in onCreate.
            ChangeConstants.adcount++;
            // Clears all highlights first so only the tapped item shows the accent color; redo has
            // no icon or label here, so it is never highlighted.
            resetMenuColors();
            if (v == img_save) {

                try {
                    // The name is fixed, so each save overwrites the same file in the app's
                    // private files directory; it must be assigned here because getTextBitmap
                    // writes to this field.
                    outputFile = new File(getFilesDir(), "Paint_" + 1 + ".png");
                    Intent resultIntent = new Intent();
                    // getTextBitmap writes the PNG and returns its absolute path, which the caller
                    // reads under "paint_path".
                    resultIntent.putExtra("paint_path", getTextBitmap());
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (v == ll_brush_color) {
                m_brush_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                t_brush_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                // Flag 1 makes the dialog's OK button apply the color to the brush.
                PickColor(1);
            } else if (v == btn_undo_paint) {
                m_undo_paint.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                t_undo_paint.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                drawView.onClickUndo();
            } else if (v == ll_bg_color) {
                m_bg_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                t_bg_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                // Any flag other than 1 turns the chosen color into the background image.
                PickColor(2);

            } else if (v == ll_background) {
                m_background.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                t_background.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                // The preference is written before launching so the picker screen gets it; its
                // result comes back to onActivityResult under request code 333.
                Utils.setPref(getActivity(), "EMOJI_TYPE", "background");
                Intent intent = new Intent(getActivity(), EmojisData.class);
                startActivityForResult(intent, 333);
            } else if (v == btn_redo_paint) {
                drawView.onClickRedo();
            }
        }
    };

    /**
     * Ignores a null bitmap; otherwise shows it and makes the background view visible if it was
     * GONE.
     */
    private void updateBackgroundImage(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                backImageview.setImageBitmap(bitmap);
                if (backImageview.getVisibility() == View.GONE) {
                    backImageview.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the four highlightable icons and labels to the primary color; Init and every tap
     * rely on this.
     */
    private void resetMenuColors() {
        m_brush_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_background.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_bg_color.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);
        m_undo_paint.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);

        t_brush_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_background.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_bg_color.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_undo_paint.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    private void PickColor(final int flag) {

        // Builds and shows a wheel color picker with a lightness slider and preview but no alpha
        // slider or hex field; only the OK button applies a color.
        ColorPickerDialogBuilder.with(getActivity()).setTitle("Pick color").wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(10).setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                // Handle on color change
                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
            }
        }).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                StringBuilder sb = null;
                if (allColors != null) {
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                        }
                    }
                    // The color is applied only inside the non-null allColors branch, and it uses
                    // selectedColor rather than the list.
                    if (flag == 1) {
                        drawView.setColorChanged(selectedColor);
                    } else {
                        updateBackgroundImage(Utils.createImage(selectedColor));
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(false).showColorPreview(true).showAlphaSlider(false).showLightnessSlider(true).setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright)).build().show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 333 from the background button is handled; a canceled result, missing
        // extras, or a null or empty "emoji_path" leave the background unchanged.
        if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String emoji_path = data.getStringExtra("emoji_path");

                    if (emoji_path == null || emoji_path.length() == 0)
                        return;

                    // "NO" clears the background image; setImageResource(0) removes the drawable
                    // without changing visibility.
                    if (emoji_path.equals("NO")) {
                        backImageview.setImageResource(0);
                    } else {
                        // Glide decodes the path asynchronously and hands the bitmap to
                        // onResourceReady; with the application context the load is not tied to
                        // this activity's lifecycle.
                        Glide.with(getApplicationContext()).asBitmap().load(emoji_path).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                updateBackgroundImage(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });

                    }
                }
            }
        }
    }


    /**
     * Captures textviewLayout's drawing cache into outputFile as a PNG and returns the file's
     * absolute path. Laying the view out at its measured size first gives the capture those
     * bounds. A write failure is only logged, and the path is still returned.
     */
    private String getTextBitmap() {
        textviewLayout.setDrawingCacheEnabled(true);
        textviewLayout.layout(0, 0, textviewLayout.getMeasuredWidth(), textviewLayout.getMeasuredHeight());

        Bitmap bitmap = textviewLayout.getDrawingCache(true);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Debug.PrintException(e);
        }

        Utils.refreshdeleteGallery(getActivity(), outputFile);
        Debug.e(TAG, "text_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }


    FrameLayout ll_ad, frmAdView;
    AdView admobBAdView;

    /**
     * Type 0 opens the editor at once and loads the banner alongside; other types show a progress
     * dialog and leave opening to the ad listener. Without a connection the ad frame is hidden and
     * the editor opens right away. Each call also adds to adcount.
     */
    private void LoadBannerAD(final int type) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (type == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(final int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }
        // B_type 1 selects an AdMob banner; any other value hides the ad area and opens the
        // editor.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * Creates a fresh banner in frmAdView, replacing earlier children, with a size from getAdSize
     * for that frame.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(PaintBrush.this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                // Only adtype 1 waits for this callback; with adtype 0 the editor is already open,
                // and a failed load just hides the ad area.
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load with adtype 1 opens the editor and leaves the banner visible.
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBAdView.loadAd(adRequest);

    }

    @Override
    public void onPause() {
        // admobBAdView stays null when no AdMob banner was created, for example offline or with
        // another B_type, which is why onPause, onResume and onDestroy check it.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity goes, and an exception here is only logged
        // so super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }


}
