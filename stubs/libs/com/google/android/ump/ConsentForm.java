/*
 * Stand-in for Google's User Messaging Platform com.google.android.ump.ConsentForm (not served
 * here): only its dismissal listener.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
