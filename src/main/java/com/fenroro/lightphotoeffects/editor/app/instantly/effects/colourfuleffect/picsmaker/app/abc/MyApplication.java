package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Activity;
import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;

/**
 * Starts the ads SDKs and holds the app open ad between its load (initAppOpenManager) and its
 * show (showAdIfAvailable).
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private AppOpenAd appOpenAd;

    /**
     * Called once the app open ad is done with, or at once when there is none to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public void initializeMobileAds(OnInitializationCompleteListener listener) {
        MobileAds.initialize(this, listener);
    }

    public void initFacebookMediationAd() {
        AudienceNetworkAds.initialize(this);
    }

    /**
     * Loads the app open ad with A_admob_id when A_type is 1; a loaded ad waits for
     * showAdIfAvailable.
     */
    public void initAppOpenManager(Activity activity) {
        if (ChangeConstants.A_type != 1) {
            return;
        }
        AppOpenAd.load(activity, ChangeConstants.A_admob_id, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Debug.e(TAG, "AppOpenAd: " + loadAdError.getMessage());
                    }
                });
    }

    /**
     * Shows the loaded app open ad once; the listener runs when it is dismissed or fails to show.
     * With no ad loaded, the listener runs at once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            return;
        }
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener.onShowAdComplete();
            }
        });
        ad.show(activity);
    }
}
