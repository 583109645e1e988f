/*
 * Lets the user colour an image by placing a two-colour linear gradient behind a masked frame,
 * then renders that frame to a PNG and opens a sharing screen with it. Startup first decides how
 * the banner ad loads, and only after that does LoadContent run Init, once. Init wires the views,
 * sets the mask from one of six bitmaps held statically on HomeTFC, and schedules the default
 * colours. colorSide1, colorSide2 and rotateval are the shared state that UpdateGradiant reads
 * whenever a colour or the direction changes. Saving runs in SaveFilesTask off the UI thread, and
 * the back press is routed through a save-or-discard dialog.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.droidbyme.dialoglib.DroidDialog;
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
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

/**
 * Every click handled here, and every direction choice in the flow dialog, adds one to the shared
 * ChangeConstants.adcount. The onCreate check compares that counter against App_counter.
 */
public class ColorEditor extends LocalActivity implements View.OnClickListener {
    String TAG = "ColorEditor";
    MaskableFrameLayout masklayout;

    /**
     * Stays 1 until LoadContent has run Init, then becomes 0. LoadContent can be reached from
     * several ad paths, some of them twice, so this flag keeps Init to a single run.
     */
    int loadflag = 1;
    String filename;
    LinearLayout ll_Grad;
    LinearLayout ll_gradiant_controller;
    LinearLayout ll_back;
    LinearLayout ll_next;
    FrameLayout ll_ad;

    FrameLayout frm_main;
    ImageView img_flow;
    ImageView img_side_1;
    ImageView img_side_2;

    /**
     * Gradient direction in degrees. The flow dialog only ever sets 0, 90, 180 or 270, though
     * UpdateGradiant also maps the diagonal angles.
     */
    int rotateval = 0;
    /**
     * Start colour of the gradient. Like colorSide2 it stays 0, which is fully transparent, until
     * defaultColor runs about 700 ms after Init.
     */
    int colorSide1;
    int colorSide2;
    IndicatorSeekBar custom_section_color;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_editor);
        updateActivity(this);
        // Once adcount reaches App_counter, the banner is requested with type 0, which loads the
        // content at once. Otherwise the type comes from B_loader, and any nonzero value makes the
        // content wait for the banner result.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);//Banner
        }

        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    /**
     * The callback is created enabled, so every back press is intercepted and goes to the save
     * dialog instead of closing the activity directly.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            try {
                ShowSaveChangesDialog();
            } catch (Exception e) {
                Debug.PrintException(e);
            }

        }
    };

    /**
     * Reached from the no-internet path, from LoadGoogleBanner and from the AdMob listener
     * callbacks. With adtype 0 and a non-AdMob B_type it is called twice, and the loadflag check
     * turns the second call into a no-op. It also dismisses the progress dialog that LoadBannerAD
     * opens for a nonzero type.
     */
    private void LoadContent() {

        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * The bitmap's shape becomes the mask of masklayout, so the gradient behind it shows only
     * where the mask allows.
     */
    private void setBitMask(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        masklayout.setMask(drawable);
    }

    private void Init() {
        ((TextView) findViewById(R.id.header_name)).setText("Color Sketch");
        // Set once per Init with a timestamp, so every save from this activity instance passes the
        // same filename to Utils.savePicture.
        filename = "TFC_" + System.currentTimeMillis();

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        ll_gradiant_controller = findViewById(R.id.ll_gradiant_controller);
        ll_Grad = findViewById(R.id.ll_Grad);
        frm_main = findViewById(R.id.frm_main);

        masklayout = findViewById(R.id.masklayout);

        img_side_1 = findViewById(R.id.img_side_1);
        img_side_2 = findViewById(R.id.img_side_2);
        img_flow = findViewById(R.id.img_flow);
        img_side_1.setOnClickListener(this);
        img_side_2.setOnClickListener(this);
        img_flow.setOnClickListener(this);

        custom_section_color = findViewById(R.id.custom_section_color);

        // The range 0..5 maps one-to-one onto BitB1..BitB6. Starting at 0 matches the BitB1 mask
        // applied at the end of Init.
        custom_section_color.setMax(5);
        custom_section_color.setProgress(0);

        custom_section_color.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Read only when the finger lifts, so the mask is swapped once per drag and not on
                // every step. For example, releasing at 3 applies BitB4. Any value outside 0..5
                // leaves the current mask in place.
                int val = custom_section_color.getProgress();
                Debug.e(TAG, "---->" + val);

                if (val == 0) {
                    setBitMask(HomeTFC.BitB1);
                } else if (val == 1) {
                    setBitMask(HomeTFC.BitB2);
                } else if (val == 2) {
                    setBitMask(HomeTFC.BitB3);
                } else if (val == 3) {
                    setBitMask(HomeTFC.BitB4);
                } else if (val == 4) {
                    setBitMask(HomeTFC.BitB5);
                } else if (val == 5) {
                    setBitMask(HomeTFC.BitB6);

                }
            }
        });

        ll_gradiant_controller.setVisibility(View.VISIBLE);
        // The red and yellow defaults arrive 700 ms later, so the first UpdateGradiant below draws
        // with both colours still 0. A colour picked inside that window is overwritten when
        // defaultColor runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                defaultColor();
            }
        }, 700);

        setBitMask(HomeTFC.BitB1);

        UpdateGradiant();


    }

    /**
     * Fills both swatches and the gradient with the red and yellow resource colours, then redraws
     * through UpdateGradiant.
     */
    private void defaultColor() {
        colorSide1 = getResources().getColor(R.color.red_e73a3d);
        colorSide2 = getResources().getColor(R.color.yellow);
        img_side_1.setBackgroundColor(colorSide1);
        img_side_2.setBackgroundColor(colorSide2);
        UpdateGradiant();
    }

    /**
     * Shows a full-screen dialog with a transparent background and four direction choices. Each
     * choice dismisses the dialog, bumps adcount, rotates the img_flow icon by the chosen angle
     * and redraws the gradient. Everything sits inside the null-window check, so a dialog without
     * a window is never shown.
     */
    private void FlowDialogOpen() {

        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_pick_flow, null);

            ImageView iv_close_dialog = dialogLayout.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_top_down = dialogLayout.findViewById(R.id.ll_top_down);
            LinearLayout ll_left_right = dialogLayout.findViewById(R.id.ll_left_right);
            LinearLayout ll_down_top = dialogLayout.findViewById(R.id.ll_down_top);
            LinearLayout ll_right_left = dialogLayout.findViewById(R.id.ll_right_left);
            dialogspinner.setContentView(dialogLayout);
            dialogspinner.show();


            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                }
            });

            ll_top_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount = ChangeConstants.adcount + 1;
                    // 0 degrees maps to TOP_BOTTOM, which puts colorSide1 at the top.
                    rotateval = 0;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
            ll_left_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount = ChangeConstants.adcount + 1;
                    // 270 maps to LEFT_RIGHT in UpdateGradiant, so colorSide1 starts on the left.
                    rotateval = 270;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
            ll_down_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount = ChangeConstants.adcount + 1;
                    // 180 maps to BOTTOM_TOP, which puts colorSide1 at the bottom.
                    rotateval = 180;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();

                }
            });
            ll_right_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount = ChangeConstants.adcount + 1;
                    // 90 maps to RIGHT_LEFT, so colorSide1 starts on the right.
                    rotateval = 90;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });


        }


    }

    /**
     * A flag of 1 edits the first colour and any other value edits the second. The alpha slider is
     * shown, so the chosen colour can carry transparency into the gradient.
     */
    private void ColorPICKER(final int flag) {


        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Pick color")
                .noSliders()
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // Handle on color change
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                })

                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The chosen colour is applied only when the picker passes a non-null
                        // allColors array. If it is null, the swatch and the gradient keep their
                        // old colours.
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null)
                                        sb = new StringBuilder("Color List:");
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }

                            if (flag == 1) {
                                ColorEditor.this.colorSide1 = selectedColor;
                                img_side_1.setBackgroundColor(selectedColor);
                            } else {
                                ColorEditor.this.colorSide2 = selectedColor;
                                img_side_2.setBackgroundColor(selectedColor);

                            }
                            UpdateGradiant();
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(false)
                .showColorPreview(true)
                .showAlphaSlider(true)
                .showLightnessSlider(false)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();


    }


    /**
     * Rebuilds the background of ll_Grad from the current state, with colorSide1 always as the
     * start colour and colorSide2 as the end. An angle that is not listed falls back to
     * TOP_BOTTOM, the same as 0 and 360. For example, rotateval 90 gives RIGHT_LEFT, so colorSide1
     * shows at the right edge and fades to colorSide2 on the left.
     */
    private void UpdateGradiant() {
        ll_Grad.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable;
        if (rotateval == 0) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 45) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 90) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 135) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 180) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 225) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 270) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 315) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{colorSide1, colorSide2});
        } else if (rotateval == 360) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        } else {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorSide1, colorSide2});
        }

        // A radius of 0 keeps square corners, so the gradient fills the whole rectangle that gets
        // rendered.
        gradientDrawable.setCornerRadius(0f);
        ll_Grad.setBackground(gradientDrawable);
    }


    @Override
    public void onClick(View view) {
        // The counter goes up before dispatch, so back, next, flow and swatch clicks all count
        // toward the ad threshold.
        ChangeConstants.adcount = ChangeConstants.adcount + 1;
        if (view == ll_back) {
            finish();

        } else if (view == ll_next) {
            // Passing true and false makes a successful save open SharePhoto and close this
            // screen. frm_main is the view that gets rendered.
            new SaveFilesTask(true, false).execute(frm_main);


        } else if (view == img_flow) {
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            FlowDialogOpen();
        } else if (view == img_side_1) {
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            ColorPICKER(1);
        } else if (view == img_side_2) {
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            ColorPICKER(2);
        }
    }

    /**
     * Yes goes through ll_next.performClick, so the save follows the same path as the Next button,
     * including its adcount increment. No closes the activity without saving.
     */
    public void ShowSaveChangesDialog() {
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_download_idea)
                .title(getResources().getString(R.string.save_changes))
                .content(getResources().getString(R.string.save_changes_msg))
                .cancelable(true, true)
                .positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        droidDialog.dismiss();
                        ll_next.performClick();
                    }
                }).negativeButton("No", new DroidDialog.onNegativeListener() {
            @Override
            public void onNegative(Dialog droidDialog) {
                droidDialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * onPreExecute shows the progress dialog, doInBackground renders and saves, and onPostExecute
     * dismisses the dialog and routes the result. isFinish is checked before isShare. If both are
     * false, a successful save leaves the screen as it is.
     */
    private class SaveFilesTask extends AsyncTask<FrameLayout, Void, String> {

        final boolean isShare, isFinish;

        public SaveFilesTask(boolean isShare, boolean isFinish) {
            this.isShare = isShare;
            this.isFinish = isFinish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(FrameLayout... params) {
            Bitmap toRender;
            String name = null;
            try {
                // A null render leaves name as null, and onPostExecute reports that as a failure.
                // The picture is saved as PNG with quality 100.
                toRender = Utils.getCacheBitMap(params[0]);
                if (toRender != null) {
                    name = Utils.savePicture(getActivity(), toRender, filename,
                            100, "png");
                }
            } catch (Exception e) {
                // An exception is logged and name stays null, so it ends as the same failure
                // toast, not a crash.
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return name;
        }

        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            Utils.progressDialogDismiss();
            try {

                // A null or empty name both count as a failed save, and the method returns before
                // any navigation.
                if (name == null || name.length() == 0) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isFinish) {
                    getActivity().finish();
                } else {
                    if (isShare) {
                        // The value returned by savePicture is passed under the extra "image_uri".
                        // This activity then finishes, so pressing back on the share screen does
                        // not return here.
                        Intent shareintent = new Intent(getApplicationContext(), SharePhoto.class);
                        shareintent.putExtra("image_uri", name);
                        startActivity(shareintent);
                        finish();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }


    /**
     * With internet, type 0 lets the content load while the banner is fetched, and any other type
     * shows a progress dialog and defers the content to the banner listener. Without internet, the
     * ad area is hidden and the content loads at once.
     */
    private void LoadBannerAD(int adtype) {
        ChangeConstants.adcount = ChangeConstants.adcount + 1;
        if (Utils.isInternetConnected(getActivity())) {
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    FrameLayout frmAdView;

    /**
     * Both ad views are looked up here, before LoadAdmobBanner uses frmAdView. Only B_type 1 goes
     * to AdMob. Any other value hides the ad area and loads the content directly.
     */
    private void LoadGoogleBanner(int adtype) {

        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);

        if (adtype == 0) {
            LoadContent();
        }

        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    AdView admobBAdView;

    /**
     * Creates a new AdView for the configured unit, sizes it through getAdSize on the frame, and
     * makes it the only child of frmAdView. Only a type 1 request waits on the listener below to
     * load the content.
     */
    private void LoadAdmobBanner(final int adtype) {

        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));

        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);

        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner hides the ad area for either type, but only type 1 still needs
                // this callback to show the content.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // For type 0 the content was already loaded in LoadGoogleBanner, so only type 1
                // loads it here.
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
        // admobBAdView is null when no AdMob banner was created, so these lifecycle calls are
        // skipped in that case.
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
        // The try block means an error while destroying the ad view is only logged and does not
        // stop super.onDestroy from running.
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
