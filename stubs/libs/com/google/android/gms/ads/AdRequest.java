/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not served here). A request
 * carries nothing: no ad ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
