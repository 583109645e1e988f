/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.nativead.NativeAd (not served here).
 * No native ad ever fills, so no instance is ever made.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
