/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus
 * (not served here). The map is keyed by adapter class name; the stand-in has no adapters.
 */
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, Object> getAdapterStatusMap();
}
