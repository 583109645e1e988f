/*
 * Hosts a photo editing screen that shows an image inside a shape mask over a two-colour gradient,
 * and lets the user add stickers, text, paint, frames, colour adjustments and lookup-table filters
 * before saving the composed layout as a PNG. onCreate starts the banner-ad path, and every ad
 * outcome leads to LoadContent, which runs Init at most once because of loadflag. Init binds the
 * views, lists the shape masks from assets and shows the source bitmap. One click listener
 * dispatches on the clicked view and opens panels, dialogs or child activities. The paths those
 * activities return arrive in onActivityResult and become StickerViews or the frame overlay.
 * original_img is the base for every filter run, while adjustments only set the ImageView's colour
 * filter until img_saveEffect replaces the image with a captured bitmap.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.MaskableFrameLayout;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MultiTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews.MyTouchListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorAdjustment.ColorFilterGenerator;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorSeekBar.ColorSeekBar;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.stickerview.StickerView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_GPU;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.Adapter_Shape;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.EffectModel;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel.FilterModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Acts as its own listener in three roles: the sticker opacity bar seek_img1, shape picks from
 * Adapter_Shape, and filter picks from Adapter_GPU. All three callbacks arrive on the main thread
 * and change the fields and views declared below.
 */
public class ShapeCrop extends LocalActivity implements SeekBar.OnSeekBarChangeListener, Adapter_Shape.ShapeSelectListener, Adapter_GPU.GPUSelectListener {
    RelativeLayout
            layout_main_frame;
    MaskableFrameLayout
            masklayout;
    ImageView
            img_side_1,
            img_side_2,
            img_flow,
            img_emoji,
            img_women,
            img_lock,
            img_cancel,
            img_save,
            img_back,
            img_main_background,
            img_shape,
            img_saveEffect,
            img_brightness,
            img_contrast,
            img_saturation,
            img_exposure,
            img_hue,
            img_temp,
            frame,
            img_facelight;
    TextView
            t_shape,
            t_adj,
            t_effect,
            t_love,
            t_text_plus,
            t_facelight;
    ImageView
            m_adj,
            m_effect,
            m_love,
            m_text_plus;
    LinearLayout
            ll_Grad,
            ll_gradiant_controller,
            effects_hor,
            ll_opacity_sticker,
            ll_framings,
            ll_shape,
            ll_shape_crop_list,
            ll_tattoo,
            ll_love,
            ll_men,
            ll_add_paint,
            ll_textplus,
            ll_effect,
            ll_adjs,
            ll_adj,
            ll_facelight,
            ll_img_brightness,
            ll_img_contrast,
            ll_img_saturation,
            ll_img_exposure,
            ll_img_hue,
            ll_img_temp,
            bottom_view_color,
            ll_adjustSeekbar;
    HorizontalScrollView
            horizontal_scroll_view;
    View
            indicator_brightness,
            indicator_contrast,
            indicator_saturation,
            indicator_exposure,
            indicator_hue,
            indicator_temp;
    ColorSeekBar
            seekbar_adjustTemp;
    String TAG = "ShapeCrop";
    SeekBar
            seek_img1,
            seekbar_adjust_color;
    AdView admobBAdView;
    Adapter_Shape adapter_shape;
    /**
     * True while the background photo ignores touches. The img_lock branch of the click listener
     * toggles it, and onActivityResult reinstalls whichever touch listener matches it after every
     * child activity returns.
     */
    boolean lock_Status = true;
    Adapter_GPU adapter_gpu;
    FrameLayout ll_ad, bottom_menu, frmAdView;
    /**
     * Stays 1 until LoadContent first runs, then becomes 0. Several paths can reach LoadContent:
     * the no-internet path, adtype 0, a non-AdMob banner type, and each ad callback. The flag
     * keeps Init from running a second time and binding every view and listener again.
     */
    int loadflag = 1;

    /**
     * rotateval holds a direction in degrees chosen in the flow dialog (0, 90, 180 or 270).
     * UpdateGradiant turns it into a GradientDrawable orientation. colorSide1 and colorSide2 are
     * the gradient's start and end colours. Init sets them, and ColorPICKER replaces them.
     */
    int rotateval = 0, colorSide1, colorSide2;

    /**
     * Enabled from the start and registered in initView against this activity. A back press
     * therefore opens the save-or-discard dialog and does not close the screen directly.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            ShowSaveChangesDialog();
        }
    };

    /**
     * file_path comes from the image_uri extra, and the value "BITMAP" selects HomeTFC.MainBitmap
     * instead of a file. save_path is written by SaveFilesTask.onPostExecute and passed on as
     * image_uri to SharePhoto.
     */
    String file_path, save_path;
    List<String> imgListshape;
    /**
     * Has one EffectModel per file name in the assets shape folder, in listing order. An index
     * here is the adapter position that onShapeSelectListener receives, so the list must not be
     * reordered apart from the adapter.
     */
    ArrayList<EffectModel> mIMAGEListshape = new ArrayList<>();

    /**
     * Every click first increments the shared ad counter. It then deselects the current sticker
     * and hides the opacity and gradient panels through resetFocousofStiker, collapses the effect
     * and shape lists, and returns every menu tint to colorPrimary. Each branch below therefore
     * only highlights its own item and opens its own panel. A view with no matching branch still
     * goes through these common steps.
     */
    View.OnClickListener mOnClickListener = view -> {
        ChangeConstants.adcount++;
        resetFocousofStiker();
        effects_hor.setVisibility(View.GONE);
        ll_shape_crop_list.setVisibility(View.GONE);
        resetMenuColors();

        // Highlights the face-light item with the accent colour and shows the gradient controller
        // in place of the adjustment bar. The controller has to be shown again because
        // resetFocousofStiker hid it a moment earlier. UpdateGradiant then repaints ll_Grad with
        // the current colours and direction. Any failure is only logged.
        if (view == img_facelight) {
            try {
                img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_facelight.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.VISIBLE);
                SetBlink(img_shape);
                UpdateGradiant();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_flow) {
            ll_adj.setVisibility(View.GONE);
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            FlowDialogOpen();
        } else if (view == img_side_1) {
            ll_adj.setVisibility(View.GONE);
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            ColorPICKER(1);
        } else if (view == img_side_2) {
            ll_adj.setVisibility(View.GONE);
            ll_gradiant_controller.setVisibility(View.VISIBLE);
            ColorPICKER(2);
        } else if (view == ll_shape) {
            img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            ll_shape_crop_list.setVisibility(View.VISIBLE);
            UpdateGradiant();
        } else if (view == img_emoji) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_framings) {
            ll_gradiant_controller.setVisibility(View.GONE);
            ll_adj.setVisibility(View.GONE);
            Utils.setPref(ShapeCrop.this.getActivity(), "EMOJI_TYPE", "frame");
            Intent intent = new Intent(ShapeCrop.this.getActivity(), EmojisData.class);
            startActivityForResult(intent, 222);
        } else if (view == ll_love) {
            try {
                m_love.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_love.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                Utils.setPref(ShapeCrop.this.getActivity(), "EMOJI_TYPE", "emojis");
                Intent intent = new Intent(ShapeCrop.this.getActivity(), EmojisData.class);
                startActivityForResult(intent, 333);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_women) {
           try {
               ll_adj.setVisibility(View.GONE);
               ll_gradiant_controller.setVisibility(View.GONE);
               Utils.setPref(ShapeCrop.this.getActivity(), "EMOJI_TYPE", "women");
               Intent intent = new Intent(ShapeCrop.this.getActivity(), EmojisData.class);
               startActivityForResult(intent, 333);
           }catch (Exception e){
               Debug.PrintException(e);
           }
        } else if (view == ll_men) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_men.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Utils.setPref(ShapeCrop.this.getActivity(), "EMOJI_TYPE", "men");
                Intent intent = new Intent(ShapeCrop.this.getActivity(), EmojisData.class);
                startActivityForResult(intent, 333);
            }catch (Exception e){
                Debug.PrintException(e);
            }
        } else if (view == ll_tattoo) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                ll_tattoo.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                Utils.setPref(ShapeCrop.this.getActivity(), "EMOJI_TYPE", "tattoo");
                Intent intent = new Intent(ShapeCrop.this.getActivity(), EmojisData.class);
                startActivityForResult(intent, 333);
            }catch (Exception e){
                Debug.PrintException(e);
            }
        } else if (view == ll_textplus) {
            try {
                m_text_plus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_text_plus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), TextArt.class);
                startActivityForResult(intent, 444);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_save) {
            try {
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                new SaveFilesTask(true, true).execute(layout_main_frame);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_back) {
            // Closes the screen at once and skips the save-changes dialog that the back-press
            // callback shows.
            finish();
        } else if (view == ll_effect) {
            try {
                m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                effects_hor.setVisibility(View.VISIBLE);
                try {
                    if (!ShapeCrop.this.filters_loaded) {
                        GPUFilters();
                        filters_loaded = true;
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_add_paint) {
            try {
                ll_add_paint.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                ll_adj.setVisibility(View.GONE);
                ll_gradiant_controller.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), PaintBrush.class);
                startActivityForResult(intent, 777);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == ll_adjs) {
            try {
                m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                ll_adj.setVisibility(View.VISIBLE);
                ll_gradiant_controller.setVisibility(View.GONE);
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        } else if (view == img_lock) {
            if (lock_Status) {
                lock_Status = false;
                img_lock.setImageResource(R.drawable.btn_unlock);
                img_main_background.setOnTouchListener(new MultiTouchListener(ShapeCrop.this.myTouchListener));
            } else {
                lock_Status = true;
                img_lock.setImageResource(R.drawable.btn_lock);
                img_main_background.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
            }
        }

        /* ================== Adjustment Image ================ */

        else if (view == ll_img_brightness) {
            resetMainIndicatorView();
            indicator_brightness.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(ll_img_brightness, ll_img_brightness);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);

            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_contrast) {
            resetMainIndicatorView();
            indicator_contrast.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_contrast, indicator_contrast);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_saturation) {
            resetMainIndicatorView();
            indicator_saturation.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_saturation, indicator_saturation);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_exposure) {
            resetMainIndicatorView();
            indicator_exposure.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_exposure, indicator_exposure);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_hue) {
            resetMainIndicatorView();
            indicator_hue.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_hue, indicator_hue);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.GONE);
            seekbar_adjust_color.setVisibility(View.VISIBLE);
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == ll_img_temp) {
            resetMainIndicatorView();
            indicator_temp.setVisibility(View.VISIBLE);
            horizontal_scroll_view.requestChildFocus(indicator_temp, indicator_temp);
            adjustSeekbarMaxAndProgress();
            seekbar_adjustTemp.setVisibility(View.VISIBLE);
            seekbar_adjust_color.setVisibility(View.GONE);
            if (ll_adjustSeekbar.getVisibility() != View.VISIBLE) {
                showViewWithAnimation(ll_adjustSeekbar);
            }
        } else if (view == img_cancel) {
            img_main_background.setColorFilter(0);
            hideViewWithAnimation(ll_adjustSeekbar);
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(100);
            } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                img_main_background.setColorFilter(null);
                seekbar_adjust_color.setProgress(70);
            }
        } else if (view == img_saveEffect) {
            if (bottom_view_color.getVisibility() == View.VISIBLE) {
                if (indicator_brightness.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                } else if (indicator_temp.getVisibility() == View.VISIBLE) {
                    Bitmap editBitmap = Utils.getCacheBitMap(img_main_background);
                    img_main_background.setColorFilter(null);
                    img_main_background.setImageBitmap(editBitmap);
                    hideViewWithAnimation(ll_adjustSeekbar);
                }
            }
        }

    };


    /**
     * If the shared ad counter has reached App_counter, loadAd from the base class is called and
     * the banner loads with flag 0, which shows content at once. Otherwise the banner flag is
     * ChangeConstants.B_loader, which may make content wait for the banner's callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shape_crop);
        updateActivity(this);
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * With flag 0, the content appears at once and the banner loads beside it. With any other
     * flag, a progress dialog is shown and content waits for LoadGoogleBanner's ad result. With no
     * connection, the ad area is hidden and content loads straight away.
     */
    private void LoadBannerAD(int flg) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (flg == 0) {
                LoadGoogleBanner(0);
            } else {
                Utils.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout
                    ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * adtype 0 loads content before any ad decision is made. When B_type is not 1, no banner is
     * created, the ad container is hidden and LoadContent is called. For adtype 0 that second call
     * does nothing because of loadflag.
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

    /**
     * Builds an AdMob banner sized by getAdSize for frmAdView and puts it in place of whatever the
     * container held before. For adtype 1 the screen content appears only when the ad loads or
     * fails. The progress dialog opened in LoadBannerAD therefore stays until one of these
     * callbacks runs. A failed load hides the whole ad strip.
     */
    private void LoadAdmobBanner(int adtype) {
        admobBAdView = new AdView(this /* Context */);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        admobBAdView.loadAd(adRequest);
    }


    /**
     * The first call sets loadflag to 0, closes any progress dialog, hides the txt_ad placeholder
     * and builds the screen. Every later call returns without doing anything.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            Utils.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    /**
     * The order matters. initView binds the views that LoadShape's adapter callbacks,
     * updateUiheight and the gradient code use, so it runs first. filter and gpuImage are created
     * here once and reused by every ApplayFilterFilesTask.
     */
    private void Init() {
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Shape Crop");
        Debug.e(TAG, "@@@@LoadContent");
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(getActivity());
        initView();
        LoadShape();

        // With no extras, or when image_uri is "BITMAP", the shared HomeTFC.MainBitmap is shown at
        // once. Any other value is loaded with Glide as a file path or URI, and updateUiheight
        // runs later, when the bitmap is ready.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            updateUiheight(HomeTFC.MainBitmap);
        } else {
            file_path = extras.getString("image_uri");
            if (file_path.equals("BITMAP")) {
                updateUiheight(HomeTFC.MainBitmap);
            } else {
                displayImage(file_path);
            }

        }
        // The swatches are bound here and not in initView. They start with the same two resource
        // colours assigned to colorSide1 and colorSide2 just below, so the swatches and the first
        // gradient match.
        img_side_1 = findViewById(R.id.img_side_1);
        img_side_2 = findViewById(R.id.img_side_2);
        img_side_1.setBackgroundColor(getResources().getColor(R.color.red_e73a3d));
        img_side_2.setBackgroundColor(getResources().getColor(R.color.yellow));

        img_flow = findViewById(R.id.img_flow);

        img_side_1.setOnClickListener(mOnClickListener);
        img_side_2.setOnClickListener(mOnClickListener);
        img_flow.setOnClickListener(mOnClickListener);
        colorSide1 = getActivity().getResources().getColor(R.color.red_e73a3d);
        colorSide2 = getActivity().getResources().getColor(R.color.yellow);

        bottom_menu.setVisibility(View.VISIBLE);

        UpdateGradiant();
        resetMenuColors();
    }

    /**
     * Tints all six menu icon and label pairs with colorPrimary. The click listener calls it
     * before a branch tints its own pair with colorAccent, so at most one of these items looks
     * selected.
     */
    private void resetMenuColors() {
        m_adj.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_effect.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_love.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        m_text_plus.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_facelight.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        img_shape.setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        t_adj.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_effect.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_love.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_text_plus.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_facelight.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        t_shape.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }

    /**
     * Maps rotateval to a gradient that runs from colorSide1 to colorSide2. For example, the flow
     * dialog's left-right choice sets 270, which gives LEFT_RIGHT, so colorSide1 sits on the left
     * edge. 0, 360 and any value not listed all fall back to TOP_BOTTOM. Each call also makes
     * ll_Grad visible and replaces its whole background.
     */
    private void UpdateGradiant() {
        GradientDrawable gradient;
        ll_Grad.setVisibility(View.VISIBLE);

        if (rotateval == 0) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 45) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TR_BL,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 90) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 135) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BR_TL,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 180) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 225) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 270) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 315) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{colorSide1, colorSide2});

        } else if (rotateval == 360) {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorSide1, colorSide2});

        } else {
            gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorSide1, colorSide2});

        }
        // A radius of 0 keeps square corners, so the gradient fills ll_Grad edge to edge.
        gradient.setCornerRadius(0f);
        ll_Grad.setBackground(gradient);
    }

    /**
     * Binds the views and attaches the shared click listener to each tappable item. It must run
     * before anything that touches these fields, and Init calls it once through LoadContent's
     * guard.
     */
    private void initView() {
        m_adj = findViewById(R.id.m_adj);
        m_effect = findViewById(R.id.m_effect);
        m_love = findViewById(R.id.m_love);
        m_text_plus = findViewById(R.id.m_text_plus);

        t_adj = findViewById(R.id.t_adj);
        t_effect = findViewById(R.id.t_effect);
        t_love = findViewById(R.id.t_love);
        t_text_plus = findViewById(R.id.t_text_plus);
        t_facelight = findViewById(R.id.t_facelight);
        t_shape = findViewById(R.id.t_shape);

        img_shape = findViewById(R.id.img_shape);
        img_facelight = findViewById(R.id.img_facelight);
        img_facelight.setOnClickListener(mOnClickListener);

        ll_Grad = findViewById(R.id.ll_Grad);
        ll_gradiant_controller = findViewById(R.id.ll_gradiant_controller);

        layout_main_frame = findViewById(R.id.layout_main_frame);
        img_main_background = findViewById(R.id.img_main_background);

        mContentRootView = findViewById(R.id.canvasView);

        ll_framings = findViewById(R.id.ll_framings);
        ll_framings.setOnClickListener(mOnClickListener);

        img_emoji = findViewById(R.id.img_emoji);
        img_emoji.setOnClickListener(mOnClickListener);

        ll_textplus = findViewById(R.id.ll_textplus);
        ll_textplus.setOnClickListener(mOnClickListener);

        ll_effect = findViewById(R.id.ll_effect);
        ll_effect.setOnClickListener(mOnClickListener);
        // The effects entry is hidden on exactly one platform level, VANILLA_ICE_CREAM. On every
        // other level it stays visible and reachable.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM){
            ll_effect.setVisibility(View.GONE);
        }
        ll_facelight = findViewById(R.id.ll_facelight);

        ll_love = findViewById(R.id.ll_love);
        ll_love.setOnClickListener(mOnClickListener);

        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_tattoo.setOnClickListener(mOnClickListener);

        img_women = findViewById(R.id.img_women);
        img_women.setOnClickListener(mOnClickListener);

        ll_men = findViewById(R.id.ll_men);
        ll_men.setOnClickListener(mOnClickListener);

        ll_add_paint = findViewById(R.id.ll_add_paint);
        ll_add_paint.setOnClickListener(mOnClickListener);
        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(mOnClickListener);

        img_lock = findViewById(R.id.img_lock);
        img_lock.setVisibility(View.VISIBLE);
        img_lock.setOnClickListener(mOnClickListener);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        ll_adjs = findViewById(R.id.ll_adjs);
        ll_adjs.setOnClickListener(mOnClickListener);

        ll_shape = findViewById(R.id.ll_shape);
        ll_shape.setOnClickListener(mOnClickListener);

        ll_shape_crop_list = findViewById(R.id.ll_shape_crop_list);

        masklayout = findViewById(R.id.masklayout);

        bottom_menu = findViewById(R.id.bottom_menu);

        frame = findViewById(R.id.frame);
        // Clears the frame overlay so that no frame shows until the frame picker returns one.
        frame.setImageBitmap(null);

        effects_hor = findViewById(R.id.effects_hor);

        horizontal_scroll_view = findViewById(R.id.horizontal_scroll_view);
        img_brightness = findViewById(R.id.img_brightness);
        img_contrast = findViewById(R.id.img_contrast);
        img_saturation = findViewById(R.id.img_saturation);
        img_exposure = findViewById(R.id.img_exposure);
        img_hue = findViewById(R.id.img_hue);
        img_temp = findViewById(R.id.img_temp);
        img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(mOnClickListener);
        img_saveEffect = findViewById(R.id.img_saveEffect);
        img_saveEffect.setOnClickListener(mOnClickListener);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(mOnClickListener);

        // Both bars change the same image view's colour filter. seekbar_adjust_color drives
        // brightness, contrast, saturation, exposure and hue through mOnSeekBarChangeListener.
        // seekbar_adjustTemp drives temperature through mOnColorChangeListener.
        seekbar_adjust_color = findViewById(R.id.seekbar_adjust);
        seekbar_adjustTemp = findViewById(R.id.seekbar_adjustTemp);
        seekbar_adjust_color.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar_adjustTemp.setOnColorChangeListener(mOnColorChangeListener);
        ll_img_brightness = findViewById(R.id.ll_img_brightness);
        ll_img_contrast = findViewById(R.id.ll_img_contrast);
        ll_img_saturation = findViewById(R.id.ll_img_saturation);
        ll_img_exposure = findViewById(R.id.ll_img_exposure);
        ll_img_hue = findViewById(R.id.ll_img_hue);
        ll_img_temp = findViewById(R.id.ll_img_temp);
        ll_img_brightness.setOnClickListener(mOnClickListener);
        ll_img_contrast.setOnClickListener(mOnClickListener);
        ll_img_saturation.setOnClickListener(mOnClickListener);
        ll_img_exposure.setOnClickListener(mOnClickListener);
        ll_img_hue.setOnClickListener(mOnClickListener);
        ll_img_temp.setOnClickListener(mOnClickListener);
        indicator_brightness = findViewById(R.id.indicator_brightness);
        indicator_contrast = findViewById(R.id.indicator_contrast);
        indicator_saturation = findViewById(R.id.indicator_saturation);
        indicator_exposure = findViewById(R.id.indicator_exposure);
        indicator_hue = findViewById(R.id.indicator_hue);
        indicator_temp = findViewById(R.id.indicator_temp);
        ll_adjustSeekbar = findViewById(R.id.ll_adjustSeekbar);
        bottom_view_color = findViewById(R.id.bottom_view_color);
        ll_adj = findViewById(R.id.ll_adj);

        // Tints the confirm and cancel icons of the adjustment bar with the theme colour. A
        // failure is only logged and does not stop initView.
        try {
            int themeColor = getActivity().getResources().getColor(R.color.colorPrimary);
            img_saveEffect.setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
            img_cancel.setColorFilter(themeColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Debug.PrintException(e);
        }

        // seek_img1 sets the opacity of the selected sticker, and the activity's own
        // onProgressChanged handles it. Its panel stays hidden until setCurrentEdit or a sticker's
        // onEdit shows it.
        seek_img1 = findViewById(R.id.seek_img1);
        seek_img1.setOnSeekBarChangeListener(ShapeCrop.this);
        ll_opacity_sticker = findViewById(R.id.ll_opacity_sticker);
        ll_opacity_sticker.setVisibility(View.GONE);

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Returns the entry names inside the assets folder "shape". These are names only, without the
     * folder, and onShapeSelectListener adds the prefix back. An IOException is passed up to
     * LoadShape.
     */
    private List<String> getImageshape(Context context) throws IOException {
        return Arrays.asList(context.getAssets().list("shape"));
    }

    /**
     * Adds one unselected EffectModel per asset name, in order. If listing the assets fails, the
     * exception is printed and mIMAGEListshape stays empty. recycleshapeList still runs, so the
     * adapter is attached in either case.
     */
    private void LoadShape() {
        try {
            imgListshape = getImageshape(getActivity());
            Debug.e(TAG, "imgPath2-->" + imgListshape);
            for (int i = 0; i < imgListshape.size(); i++) {
                String listimg = imgListshape.get(i).toString();
                Debug.e(TAG, "img-->" + listimg);
                mIMAGEListshape.add(new EffectModel(listimg, false));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        recycleshapeList();
    }

    RecyclerView shape_crop_list_recyclerView;

    private void recycleshapeList() {
        shape_crop_list_recyclerView = findViewById(R.id.shape_crop_list_recyclerView);
        shape_crop_list_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        adapter_shape = new Adapter_Shape(mIMAGEListshape, getActivity(), this);
        shape_crop_list_recyclerView.setAdapter(adapter_shape);

    }

    @Override
    public void onShapeSelectListener(int pos, int action) {
        String Shape_path = "file:///android_asset/shape/" + mIMAGEListshape.get(pos).path;
        Debug.e(TAG, "ShapePath-------->" + Shape_path);

        if (pos == 0) {
            setCropMasking("file:///android_asset/black_full.png");
        } else {
            setCropMasking(Shape_path);
        }


        for (int k = 0; k < mIMAGEListshape.size(); k++) {
            mIMAGEListshape.get(k).isSelected = false;
        }
        mIMAGEListshape.get(pos).isSelected = true;
        adapter_shape.notifyDataSetChanged();
    }

    /**
     * Loads the mask with Glide and swaps the mask only when the bitmap is ready. Picking shapes
     * quickly can start several loads, and each one sets the mask when it completes. onLoadCleared
     * does nothing, so a cleared load leaves the current mask in place.
     */
    private void setCropMasking(String maskPath) {
        Debug.e(TAG, "@@Mask_Path" + maskPath);
        Glide.with(getApplicationContext()).asBitmap().load(maskPath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                masklayout.setMask(new BitmapDrawable(resource));
            }
        });


    }

    /**
     * Opens a full-screen dialog with a transparent background. Each of its four choices closes
     * the dialog, sets rotateval, turns the flow icon by the same number of degrees so that it
     * points along the gradient, and repaints. If the dialog has no window, nothing is shown.
     */
    private void FlowDialogOpen() {

        final Dialog dialogspinner = new Dialog(Utils.GetDialogContext(getActivity()));
        dialogspinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogspinner.getWindow() != null) {
            dialogspinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogspinner.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_pick_flow, null);
            ImageView iv_close_dialog = dialogView.findViewById(R.id.iv_close_dialog);
            LinearLayout ll_top_down = dialogView.findViewById(R.id.ll_top_down);
            LinearLayout ll_left_right = dialogView.findViewById(R.id.ll_left_right);
            LinearLayout ll_down_top = dialogView.findViewById(R.id.ll_down_top);
            LinearLayout ll_right_left = dialogView.findViewById(R.id.ll_right_left);
            dialogspinner.setContentView(dialogView);
            dialogspinner.show();
            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                }
            });
            // The four choices map as follows: top-down is 0 (TOP_BOTTOM), left-right is 270
            // (LEFT_RIGHT), down-top is 180 (BOTTOM_TOP), and right-left is 90 (RIGHT_LEFT). The
            // diagonal values that UpdateGradiant also accepts are never set from here.
            ll_top_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 0;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
            ll_left_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 270;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
            ll_down_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 180;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
            ll_right_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogspinner.dismiss();
                    ChangeConstants.adcount++;
                    rotateval = 90;
                    img_flow.setRotation(rotateval);
                    UpdateGradiant();
                }
            });
        }
    }

    /**
     * Shows a colour-wheel dialog. Flag 1 writes the chosen colour to colorSide1 and swatch 1, and
     * any other flag writes it to side 2. Cancel and the change and select listeners do not touch
     * the gradient, so only the ok button applies a colour.
     */
    private void ColorPICKER(int flag) {
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Pick color")
                .noSliders()
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                    }
                }).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The chosen colour is applied, and the gradient repainted, only inside
                        // the allColors non-null check. Each non-null entry is added to sb as an
                        // upper-case hex line.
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
                            if (flag == 1) {
                                colorSide1 = selectedColor;
                                img_side_1.setBackgroundColor(selectedColor);
                            } else {
                                colorSide2 = selectedColor;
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
     * Plays the blink animation resource once on the given view. This draws attention to the shape
     * item when the face-light item is chosen.
     */
    private void SetBlink(ImageView imgView) {
        //Blink
        imgView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));
    }

    /**
     * Takes the edit state from the current sticker, if there is one, and hides both the opacity
     * panel and the gradient controller. Every click and each touch-down on the background photo
     * call it first, which is why branches that need the gradient controller show it again
     * afterwards.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        ll_opacity_sticker.setVisibility(View.GONE);
        ll_gradiant_controller.setVisibility(View.GONE);


    }

    /**
     * Holds the last save-changes dialog so that dismissAlertDialog can close it before a new one
     * is built. Repeated back presses therefore never stack dialogs.
     */
    private AlertDialog materialDialog;

    /**
     * Save dismisses the dialog and starts SaveFilesTask, which opens the share screen on success.
     * Discard finishes the activity without saving. The button colours are set after show(),
     * because AlertDialog only creates its buttons when it is shown. Any exception is logged and
     * the screen stays open.
     */
    public void ShowSaveChangesDialog() {
        try {
            dismissAlertDialog();
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertDialogBuilder.setTitle(R.string.save_changes);
            alertDialogBuilder.setMessage(R.string.save_changes_msg);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new SaveFilesTask(true, true).execute(layout_main_frame);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getActivity().finish();
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
            materialDialog = alertDialogBuilder.create();
            materialDialog.show();
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    //open share activity
    public void openShareActivity() {
        if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", save_path);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Holds every StickerView added to mContentRootView. A sticker's delete callback removes it
     * from here. onProgressChanged only changes opacity while this list is not empty.
     */
    private ArrayList<View> mViews = new ArrayList<>();//stickers
    /**
     * Set to true by loading an image, touching the background, adding or editing a sticker, and
     * choosing a filter. It goes back to false only after a successful save in SaveFilesTask.
     */
    boolean isEditChange = false;

    /**
     * Dispatches on the request code set when each child activity was launched. Every branch needs
     * RESULT_OK, non-null data, its expected extra key and a non-empty path before it acts.
     * Otherwise the result is ignored, but the ad counter is still incremented and the touch
     * listener is still reinstalled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChangeConstants.adcount++;
        if (requestCode == 444) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null && data.getExtras().containsKey("text_path")) {
                    String path = data.getStringExtra("text_path");
                    if (path != null && path.length() != 0) {
                        try {
                            // decodeFile returns null for a file it cannot decode, and then no
                            // sticker is added. For a decoded bitmap, a new sticker becomes
                            // current and its opacity is set to 255, which onProgressChanged turns
                            // into an alpha of 1.0.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                                initBitmapofStiker(bitmap);
                                seek_img1.setProgress(255);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
        } else if (requestCode == 777) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null && data.getExtras().containsKey("paint_path")) {
                    String path = data.getStringExtra("paint_path");
                    if (path != null && !path.isEmpty()) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            if (bitmap != null) {
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap.getHeight());
                                Debug.e(TAG, "decodeFile getHeight is " + bitmap.getWidth());
                                initBitmapofStiker(bitmap);
                                seek_img1.setProgress(255);
                            }
                        } catch (Exception e) {
                            Debug.PrintException(e);
                        }
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String path = data.getStringExtra("emoji_path");
                    if (path != null && !path.isEmpty()) {
                        Debug.e(TAG, "Result Sticker_path::" + path);
                        // The literal path "NO" removes the current frame, because
                        // setImageResource(0) clears the drawable. Any other path is loaded with
                        // Glide and shown as the frame when ready.
                        if (path.equals("NO")) {
                            frame.setImageResource(0);
                        } else {
                            Glide.with(getApplicationContext()).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    frame.setImageBitmap(resource);
                                }
                            });
                        }
                    }
                }
            }
        } else if (requestCode == 333) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getExtras() != null && data.getExtras().containsKey("emoji_path")) {
                    String path = data.getStringExtra("emoji_path");
                    if (path != null && !path.isEmpty()) {
                        Debug.e(TAG, "Result Emojis_path::" + path);
                        loadBitmapofStickerPhoto(path);
                    }
                }
            }
        }
        // After every result, whatever the request code, the background's touch listener is set
        // again to match lock_Status. An unlocked photo gets a fresh MultiTouchListener, and a
        // locked one gets the pass-through listener.
        if (lock_Status) {
            img_main_background.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            });
        } else {
            img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
        }
    }

    /**
     * Glide loads the path on its own threads and calls onResourceReady on the main thread.
     * updateUiheight and the lock setup therefore run only after the bitmap arrives. onLoadCleared
     * is empty, so a cleared request leaves the view as it was.
     */
    private void displayImage(String loader_path) {
        Glide.with(getApplicationContext()).asBitmap().load(loader_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                updateUiheight(resource);

            }
        });
    }

    /**
     * Loads the sticker image asynchronously. When it arrives, it becomes a new current sticker at
     * full opacity (progress 255), the same as text and paint results.
     */
    public void loadBitmapofStickerPhoto(String emojis_path) {
        Debug.e(TAG, "emojis_path::" + emojis_path);
        Glide.with(getApplicationContext()).asBitmap().load(emojis_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                initBitmapofStiker(resource);
                seek_img1.setProgress(255);
            }
        });
    }

    /**
     * original_img is the loaded photo and the input to every filter. filtered_img holds the
     * latest filter output and is set back to original_img whenever position 0 is chosen or a
     * filter run fails.
     */
    private Bitmap filtered_img;
    private Bitmap original_img;

    /**
     * A null bitmap is ignored. Otherwise both bitmap fields point to it and it is shown. When
     * EDITOR_TYPE is "EDIT", the lock is toggled through the click handler. In any other mode the
     * photo gets a pass-through listener and the lock button is made INVISIBLE, which keeps its
     * space in the layout.
     */
    private void updateUiheight(Bitmap resource) {
        if (resource != null) {
            isEditChange = true;
            original_img = resource;
            filtered_img = resource;
            img_main_background.setImageBitmap(resource);

            if (Utils.getPref(getActivity(), "EDITOR_TYPE", "EDIT").equals("EDIT")) {
                //Edit option
                img_main_background.setOnTouchListener(new MultiTouchListener(myTouchListener));
                img_lock.setImageResource(R.drawable.btn_unlock);
                // This runs the lock toggle through the shared click handler, so lock_Status, the
                // lock icon and the touch listener stay in step. On first load lock_Status is true,
                // so the image ends up unlocked and draggable. The call also goes through the
                // handler's common steps, including the ad counter increment. Outside edit mode
                // no click is run, so the photo stays fixed.
                img_lock.performClick();//lock unlock
            } else {
                img_main_background.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return false;
                    }
                });
                img_lock.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The constructor stores both flags. onPreExecute and onPostExecute run on the main thread
     * around the progress dialog, and doInBackground captures and writes the image on a worker
     * thread. A successful save opens the share screen.
     */
    public class SaveFilesTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean isShare;
        final boolean isFinish;

        public SaveFilesTask(boolean share, boolean finish) {
            isShare = share;
            isFinish = finish;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected String doInBackground(RelativeLayout... layouts) {
            String path = null;
            try {
                // layouts[0] is captured as a bitmap and saved at quality 100 as png. The name
                // uses whole seconds, for example a millisecond time of 12345678 gives
                // "IMG_12345". Any exception is logged and path stays null, which onPostExecute
                // handles as a failed save.
                Bitmap bitmap = Utils.getCacheBitMap(layouts[0]);
                if (bitmap != null)
                    path = Utils.savePicture(getActivity(), bitmap, "IMG_" + System.currentTimeMillis() / 1000, 100, "png");
            } catch (Exception e) {
                Debug.printStackTrace(getActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try {
                Utils.progressDialogDismiss();
                save_path = path;
                // A null or empty path means the save failed: the screen stays open,
                // isEditChange stays set and the failed-to-save toast is shown.
                if (path != null && path.length() != 0) {
                    isEditChange = false;
                    if (isFinish) {
                        openShareActivity();
                    } else {
                        openShareActivity();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Handles seek_img1. When stickers exist, the current one is put in edit mode and its alpha is
     * set to progress divided by 255. For example, 255 gives 1.0 and 51 gives 0.2. This expects
     * mCurrentView to be set whenever mViews is not empty. With no stickers, the opacity panel is
     * hidden.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!mViews.isEmpty()) {
            mCurrentView.setInEdit(true);
            mCurrentView.setAlpha(progress / (float) 255);
        } else {
            ll_opacity_sticker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Closes the stored dialog if it is showing, cancels it and drops the reference, so the next
     * ShowSaveChangesDialog builds a new one. Errors are logged.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Passed into each MultiTouchListener set on the background photo. On touch-down it marks the
     * image as edited and deselects the current sticker, so the opacity panel closes when the user
     * starts moving the photo.
     */
    MyTouchListener myTouchListener = new MyTouchListener() {
        @Override
        public void callback(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isEditChange = true;
                resetFocousofStiker();
            }
        }
    };

    /**
     * mContentRootView is the canvasView container that every new StickerView is added to.
     * mCurrentView is the sticker in edit mode, whose alpha seek_img1 controls, and it can be null
     * before the first sticker.
     */
    RelativeLayout mContentRootView;
    private StickerView mCurrentView;

    /**
     * Wraps the bitmap in a new StickerView centred in the canvas with MATCH_PARENT size, records
     * it in mViews and makes it current. Delete removes it from both the list and the container.
     * onEdit moves edit mode from the previous current sticker to the one touched. A null bitmap
     * adds nothing.
     */
    public void initBitmapofStiker(Bitmap resource) {
        if (resource != null) {
            try {
                isEditChange = true;
                final StickerView stickerView = new StickerView(getActivity());
                stickerView.setBitmap(resource);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        mContentRootView.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        isEditChange = true;
                        mCurrentView.setInEdit(true);
                        ll_opacity_sticker.setVisibility(View.VISIBLE);
                    }

                });
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mContentRootView.addView(stickerView, params);

                mViews.add(stickerView);
                setCurrentEdit(stickerView);

            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
    }

    /**
     * Takes edit mode from the previous sticker, makes the given one current, and shows the
     * opacity panel so seek_img1 acts on it. Exceptions are logged and may leave the selection
     * half-updated.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            mCurrentView.setInEdit(true);
            ll_opacity_sticker.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }


    /* ======================== Adj Methode ========================*/
    public void resetMainIndicatorView() {
        indicator_brightness.setVisibility(View.INVISIBLE);
        indicator_contrast.setVisibility(View.INVISIBLE);
        indicator_exposure.setVisibility(View.INVISIBLE);
        indicator_hue.setVisibility(View.INVISIBLE);
        indicator_saturation.setVisibility(View.INVISIBLE);
        indicator_temp.setVisibility(View.INVISIBLE);
    }

    /**
     * Brightness through hue use a 0 to 200 range with 100 as neutral, so progress minus 100
     * covers -100 to 100. Temperature instead puts the ColorSeekBar at position 50. If no
     * indicator is visible, neither bar is changed.
     */
    public void adjustSeekbarMaxAndProgress() {
        if (indicator_brightness.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_hue.getVisibility() == View.VISIBLE) {
            seekbar_adjust_color.setMax(200);
            seekbar_adjust_color.setProgress(100);
        } else if (indicator_temp.getVisibility() == View.VISIBLE) {
            seekbar_adjustTemp.setColorBarPosition(50);
        }
    }

    /**
     * Only sets the view to VISIBLE, with no animation, even though the name suggests one.
     */
    private void showViewWithAnimation(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets the view to GONE, with no animation, which frees the view's layout space.
     */
    private void hideViewWithAnimation(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh colour filter from the current progress each time, so it replaces the
     * previous filter and does not add to it. For example, brightness at progress 150 gives value
     * 50 and adjustBrightness(50), while progress 100 gives 0. While only the temperature
     * indicator is visible, no branch matches and the image is not changed.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int value = 0;
            if (indicator_brightness.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Brightness Adjust Seekbar");
                if (progress != 100) {
                    value = progress - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustBrightness(value));
            } else if (indicator_contrast.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Contrast Adjust Seekbar");
                if (progress != 100) {
                    value = progress - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustContrast(value));
            } else if (indicator_saturation.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Saturation Adjust Seekbar");
                if (progress != 100) {
                    value = progress - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustSaturation(value));
            } else if (indicator_exposure.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Exposure Adjust Seekbar");
                if (progress != 100) {
                    value = progress - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustExposure(value));
            } else if (indicator_hue.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Hue Adjust Seekbar");
                if (progress != 100) {
                    value = progress - 100;
                }
                img_main_background.setColorFilter(ColorFilterGenerator.adjustHue(value));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Acts only while the temperature indicator is visible. The bar's colour is split into red,
     * green and blue, and these go to adjustTemperature, which sets a new colour filter on the
     * photo. Each change replaces the previous filter.
     */
    ColorSeekBar.OnColorChangeListener mOnColorChangeListener = new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int barPos, int alpha, int color) {
            if (indicator_temp.getVisibility() == View.VISIBLE) {
                Debug.v(TAG, "Tempature Adjust Seekbar");
                img_main_background.setColorFilter(ColorFilterGenerator.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };
    /*======================== GPU Methode ====================*/
    ArrayList<FilterModel> filters_res = new ArrayList<>();
    /**
     * Set to true right after GPUFilters starts, so the list and its adapter are built only once
     * during this activity's life.
     */
    private boolean filters_loaded = false;
    RecyclerView effects_layout;

    /**
     * Clears the list and then adds 21 entries, filter_0 to filter_20, all unselected. Clearing
     * first means that a repeated call never duplicates entries. Entry 0 stands for the unfiltered
     * photo, and entry i uses lookup drawable i minus 1 in ApplayFilterFilesTask, so filter_20
     * maps to lookup19.
     */
    public void addFilters() {
        filters_res.clear();

        for (int i = 0; i < 21; i++) {
            filters_res.add(new FilterModel("filter_" + i, false));
        }
    }

    /**
     * Fills filters_res on a background thread and then, on the main thread, attaches a new
     * Adapter_GPU, marks the first entry (no filter) as selected and refreshes. The adapter is
     * created in onPostExecute, so adapter_gpu is null until this task ends.
     */
    public void GPUFilters() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    addFilters();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                recycleGPUList();
                if (filters_res.size() > 0) {
                    filters_res.get(0).isSelected = true;
                }
                adapter_gpu.notifyDataSetChanged();

            }
        }.execute();
    }

    /**
     * Shows the filters in a single horizontal row by using a staggered grid with one span. The
     * adapter reports picks back to onGPUSelectListener.
     */
    public void recycleGPUList() {
        effects_layout = findViewById(R.id.effects_layout);
        effects_layout.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter_gpu = new Adapter_GPU(filters_res, getActivity(), this);
        effects_layout.setAdapter(adapter_gpu);
    }

    /**
     * Highlights only the chosen filter and then runs it on a background task. Each run starts
     * from original_img, so filters replace one another and never stack. For example, picking 3
     * and then 5 shows only lookup4 applied to the loaded photo.
     */
    @Override
    public void onGPUSelectListener(int pos, int action) {
        for (int k = 0; k < filters_res.size(); k++) {
            filters_res.get(k).isSelected = false;
        }
        filters_res.get(pos).isSelected = true;
        adapter_gpu.notifyDataSetChanged();
        isEditChange = true;

        filtered_img = original_img;
        new ApplayFilterFilesTask(pos).execute();
    }

    public GPUImage gpuImage;
    public GPUImageLookupFilter filter;

    /**
     * Position 0 restores original_img. Any other position looks up the drawable named "lookup"
     * followed by position minus 1 by name, so position 3 uses lookup2. It then loads that lookup
     * image into the shared filter and renders original_img through GPUImage. Any exception falls
     * back to original_img, and onPostExecute shows the result and closes the progress dialog.
     */
    public class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {
        int position;

        public ApplayFilterFilesTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog(getActivity());
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {

                if (position == 0) {
                    filtered_img = original_img;
                } else {
                    filter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (position - 1), "drawable", getPackageName())));

                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }

            } catch (Exception e) {
                filtered_img = original_img;
                Debug.PrintException(e);
            }
            return filtered_img;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Utils.progressDialogDismiss();
            if (bitmap != null) {
                img_main_background.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Fades the view to full alpha over 100 ms and sets it VISIBLE only when the fade ends. A view
     * that starts GONE therefore stays unseen during the fade.
     */
    public void showView(View view) {
        view.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fades the view to zero alpha over 100 ms and then sets it GONE, which frees its layout
     * space.
     */
    public void hideView(View view) {
        view.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes. It stays null
     * when no AdMob banner was created, so these calls are skipped.
     */
    @Override
    public void onPause() {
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

    /**
     * Destroys the banner before the activity is torn down. Any error is logged so that
     * super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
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
