/*
 * Stand-in for Meta Audience Network's com.facebook.ads.AudienceNetworkAds (not served here). The
 * mediation SDK is absent, so there is nothing to initialise.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
