package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Asks the consent platform for the user's consent status, shows its form when one is required,
 * and reports the outcome once.
 */
public class ConsentSDK {

    private final Activity activity;

    private ConsentSDK(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public ConsentSDK build() {
            return new ConsentSDK(activity);
        }
    }

    /**
     * isConsentStatus is a ConsentInformation.ConsentStatus value. error is null unless the update
     * or the form failed.
     */
    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError error);
    }

    public void checkConsentInformation(ConsentCallback callback) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> {
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                                formError -> report(consentInformation, callback, formError));
                    } else {
                        report(consentInformation, callback, null);
                    }
                },
                formError -> report(consentInformation, callback, formError));
    }

    /**
     * Any status but NOT_REQUIRED means the user is in the EEA or the platform could not tell.
     */
    private static void report(ConsentInformation consentInformation, ConsentCallback callback, FormError error) {
        int status = consentInformation.getConsentStatus();
        callback.onResult(status != ConsentInformation.ConsentStatus.NOT_REQUIRED, status, error);
    }
}
