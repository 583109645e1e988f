package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.dialog.AlertDialogManager;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

/**
 * Base of every screen: the interstitial gate, the banner size and the native ad view.
 */
public class LocalActivity extends AppCompatActivity {

    /**
     * Log tag; updateActivity sets it to the screen's class name, and a screen may set its own.
     */
    protected String TAG = "LocalActivity";

    protected AlertDialogManager alert = new AlertDialogManager();

    public AppCompatActivity getActivity() {
        return this;
    }

    public void updateActivity(Activity activity) {
        TAG = activity.getClass().getSimpleName();
    }

    /**
     * The interstitial gate: with I_type 1 and adcount at App_counter or more, adcount starts
     * again from 0 and an interstitial is loaded with I_admob_id, then shown if it loads.
     * Otherwise nothing happens.
     */
    public void loadAd(Activity activity) {
        if (ChangeConstants.I_type != 1 || ChangeConstants.adcount < ChangeConstants.App_counter) {
            return;
        }
        ChangeConstants.adcount = 0;
        InterstitialAd.load(activity, ChangeConstants.I_admob_id, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Debug.e(TAG, "Interstitial: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * An adaptive banner as wide as the container, or as the screen while the container has not
     * been laid out yet.
     */
    public AdSize getAdSize(FrameLayout container) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float widthPixels = container.getWidth();
        if (widthPixels == 0f) {
            widthPixels = metrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (widthPixels / metrics.density));
    }

    /**
     * Fills R.layout.ad_unified with the ad's headline, body and call to action (a missing body
     * or call to action is hidden) and hands the ad to the view.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        TextView body = adView.findViewById(R.id.ad_body);
        body.setVisibility(nativeAd.getBody() == null ? View.INVISIBLE : View.VISIBLE);
        body.setText(nativeAd.getBody());
        adView.setBodyView(body);

        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        callToAction.setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);
        callToAction.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToAction);

        adView.setNativeAd(nativeAd);
    }
}
