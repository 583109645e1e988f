/*
 * Runs the launch sequence: after a short delay it checks for a network connection, posts a
 * request for app configuration, copies the matching entry's ad settings into ChangeConstants
 * statics, runs the consent check, initializes the ads SDK and, five seconds later, asks
 * MyApplication to show an app-open ad before opening HomeTFC. Each delayed step is a Runnable
 * posted on one main-looper Handler, and every post is preceded by removeCallbacks, so a step has
 * at most one pending copy; back and destroy remove both. A failed request loops back to the
 * connection check, while an empty or unparseable reply skips consent and ads and opens HomeTFC at
 * once. A button lets the user skip the wait for the ad.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.ump.FormError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ConsentSDK;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.dialog.AlertDialogManager;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects.AddData;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects.MetaValuesData;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Splash extends LocalActivity {

    /**
     * Log tag built from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Created in onCreate before the first post; every Runnable here runs on the main thread
     * through it.
     */
    private Handler handler;

    /**
     * Hidden until onCallAppOpenAd runs; a tap drops the pending startApplication and opens
     * HomeTFC without waiting for the ad.
     */
    private Button lay_lets_start;
    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Last step, posted 5000 ms after ads initialization (or after an initialization error);
     * removing itself first drops any other queued copy.
     */
    Runnable startApplication = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(startApplication);
            onCallAppOpenAd();
        }
    };

    /**
     * Grows with every parsed reply and is never cleared, so entries from an earlier reply stay in
     * the list and are scanned again.
     */
    ArrayList<AddData> adData = new ArrayList<>();
    /**
     * Entry point of the network step, rerun by onFailure, onNewIntent and a 362 result; when
     * offline it stops at the dialog and schedules nothing further.
     */
    Runnable checkConnection = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(checkConnection);
            if (Utils.isInternetConnected(getActivity())) {
                WebserviceCall();
            } else {
                alert.showNointernetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate for the AndroidX splash screen to attach to this
        // activity.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        updateActivity(this);

        // The condition always returns true, so this activity itself never releases the system
        // splash screen.
        splashScreen.setKeepOnScreenCondition(() -> true);

        lay_lets_start = findViewById(R.id.lay_lets_start);
        lay_lets_start.setVisibility(View.GONE);
        lay_lets_start.setOnClickListener(view -> {
            handler.removeCallbacks(startApplication);
            startMainActivity();
        });

        handler = new Handler(Looper.getMainLooper());

        handler.removeCallbacks(checkConnection);
        // The first connection check starts 100 ms after creation.
        handler.postDelayed(checkConnection, 100);

        // Registered with this activity as lifecycle owner, so the back callback is removed when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * This callback is enabled, so it consumes back presses. Back cancels the pending steps and
     * finishes the activity.
     */
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handler.removeCallbacks(checkConnection);
            handler.removeCallbacks(startApplication);
            finish();
        }
    };

    /**
     * Called only by startApplication; if the application class check fails it opens HomeTFC at
     * once.
     */
    public void onCallAppOpenAd() {
        Application application = getApplication();
        // If the application is not an instance of MyApplication, log an error message and
        // start the MainActivity without showing the app open ad.
        if (!(application instanceof MyApplication)) {
            Debug.e(TAG, "Failed to cast application to MyApplication.");
            startMainActivity();
            return;
        }

        // Shown while the ad is pending so the user can leave early.
        lay_lets_start.setVisibility(View.VISIBLE);

        // Show the app open ad.
        ((MyApplication) application)
                .showAdIfAvailable(
                        this,
                        () -> {
                            // Completion callback from MyApplication: hide the button and continue
                            // to HomeTFC.
                            Debug.e(TAG, "AppOpenAd onShowAdComplete");
                            lay_lets_start.setVisibility(View.GONE);
                            startMainActivity();
                        });
    }

    /**
     * Request code 366 is what onActivityResult checks to finish the splash; several paths can
     * call this, and each call starts HomeTFC again.
     */
    public void startMainActivity() {
        Intent intent = new Intent(getActivity(), HomeTFC.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 366);
    }

    /**
     * Sends the POST with a 60 s timeout and redirects followed; the reply goes to
     * MyUpdateAppDataResponseHandler. If building the request throws, the exception is only logged
     * and no further step is scheduled.
     */
    private void WebserviceCall() {
        try {
            RequestParams params = new RequestParams();
            params.put("", "");

            AsyncHttpClient client = new AsyncHttpClient();
            client.setTimeout(60000);

            client.setEnableRedirects(true);
            client.setUserAgent("");
            client.post(getActivity(), ChangeConstants.getServerUrlPath("wallpaper/API/H_N_AppList.php"), params, new MyUpdateAppDataResponseHandler());
        } catch (Exception ex) {
            Debug.PrintException(ex);
        }
    }

    /**
     * Only the entry whose appUrl equals this package name is applied; if several match, the last
     * one wins. A null or non-numeric field makes parseInt throw, and onSuccess then opens HomeTFC
     * without consent or ads. A null result or empty list applies nothing and goes on to consent.
     */
    public void DisplayMoreAppsData(String data) {
        Type type = new TypeToken<MetaValuesData>() {
        }.getType();
        MetaValuesData appdetails = new Gson().fromJson(data, type);
        if (appdetails != null) {
            if (appdetails.addDatas != null && !appdetails.addDatas.isEmpty()) {

                // Matches are searched across all accumulated entries, not only this reply's.
                adData.addAll(appdetails.addDatas);

                for (int i = 0; i < adData.size(); i++) {
                    if (adData.get(i).appUrl.equals("com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker")) {
                        ChangeConstants.App_update = Integer.parseInt(adData.get(i).app_update);
                        ChangeConstants.App_counter = Integer.parseInt(adData.get(i).app_counter);

                        ChangeConstants.A_type = Integer.parseInt(adData.get(i).a_type);
                        ChangeConstants.A_loader = Integer.parseInt(adData.get(i).a_loader);
                        ChangeConstants.A_admob_id = adData.get(i).a_admob_id;

                        ChangeConstants.B_type = Integer.parseInt(adData.get(i).b_type);
                        ChangeConstants.B_loader = Integer.parseInt(adData.get(i).b_loader);
                        ChangeConstants.B_admob_id = adData.get(i).b_admob_id;

                        ChangeConstants.N_type = Integer.parseInt(adData.get(i).n_type);
                        ChangeConstants.N_loader = Integer.parseInt(adData.get(i).n_loader);
                        ChangeConstants.N_admob_id = adData.get(i).n_admob_id;

                        ChangeConstants.I_type = Integer.parseInt(adData.get(i).i_type);
                        ChangeConstants.I_loader = Integer.parseInt(adData.get(i).i_loader);
                        ChangeConstants.I_admob_id = adData.get(i).i_admob_id;
                    }
                }
            }
        }
        // Reached for any parsed reply, matching or not; Mediation 1 makes the consent step also
        // initialize Facebook mediation.
        initializeConsentSDK(1);
    }

    /**
     * Mediation equal to 1 calls initFacebookMediationAd before initializeMobileAds; every
     * outcome, including an exception from the casts, ends by posting startApplication 5000 ms
     * later, so the flow continues even when consent or ads fail.
     */
    public void initializeConsentSDK(int Mediation) {
        // Check the user's consent, then initialize the ads SDK
        ConsentSDK consentSDK = new ConsentSDK.Builder(getActivity()).build();
        consentSDK.checkConsentInformation(new ConsentSDK.ConsentCallback() {
            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError error) {
                Log.e(TAG, "isRequestLocationInEeaOrUnknown:" + isRequestLocationInEeaOrUnknown);
                Log.e(TAG, "isConsentStatus:" + isConsentStatus);
                // A consent error is only logged; ads initialization still goes ahead.
                if (error != null) {
                    Log.e(TAG, "ConsentInformation:" + error.getMessage());
                    Log.e(TAG, "ConsentInformation:" + error.getErrorCode());
                }

                try {
                    if (Mediation == 1) {
                        ((MyApplication) getActivity().getApplicationContext())
                                .initFacebookMediationAd();
                    }
                    ((MyApplication) getActivity().getApplicationContext())
                            .initializeMobileAds(initializationStatus -> {
                                Debug.e(TAG, "initializationStatus:" + initializationStatus.getAdapterStatusMap().keySet().toString());

                                // Starts the app-open manager before the 5 s timer is armed, so
                                // the ad request is already under way when onCallAppOpenAd asks to
                                // show it.
                                showAppOpenAd();

                                handler.removeCallbacks(startApplication);
                                handler.postDelayed(startApplication, 5000);
                            });
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.removeCallbacks(startApplication);
                    // Same timer as the success path, so a ClassCastException or other failure
                    // still reaches onCallAppOpenAd.
                    handler.postDelayed(startApplication, 5000);
                }
            }
        });
    }

    /**
     * Any exception from the app-open manager is swallowed so the caller still arms
     * startApplication.
     */
    public void showAppOpenAd() {
        try {
            /*load AppOpenAd*/
            ((MyApplication) getActivity().getApplicationContext())
                    .initAppOpenManager(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the configuration reply: success feeds DisplayMoreAppsData, failure retries the
     * connection check.
     */
    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // An answer that comes after back closed the splash starts nothing.
            if (isFinishing())
                return;
            try {
                // A null body makes this constructor throw, which the catch below turns into
                // opening HomeTFC; an empty body, "" , skips consent and ads the same way.
                String DatajsonData = new String(responseBody, StandardCharsets.UTF_8);
                if (!DatajsonData.isEmpty()) {
                    DisplayMoreAppsData(DatajsonData);
                } else {
                    startMainActivity();
                }
            } catch (Exception e) {
                // Also covers malformed JSON from Gson and a null appUrl in any entry.
                startMainActivity();
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Retries every 100 ms while the device stays online, because checkConnection posts the
         * request again.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
            Debug.e(TAG, "error:" + error.getMessage());
            if (isFinishing())
                return;
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 100);
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending steps so no Runnable touches the activity after it is destroyed.
        handler.removeCallbacks(checkConnection);
        handler.removeCallbacks(startApplication);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.e(TAG, "onUserLeaveHint onNewIntent");
        // Remove any pending callbacks and post a new runnable to check the internet connection.
        handler.removeCallbacks(checkConnection);
        // Restarts the whole sequence from the connection check, one second later.
        handler.postDelayed(checkConnection, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e(TAG, "onActivityResult requestCode:" + requestCode);
        Debug.e(TAG, "onActivityResult resultCode:" + resultCode);
        // Only RESULT_OK from HomeTFC closes the splash; any other result leaves it open with no
        // step pending.
        if (requestCode == 366) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == 362) {
            // A 362 result restarts from the connection check after one second.
            handler.removeCallbacks(checkConnection);
            handler.postDelayed(checkConnection, 1000);
        }
    }

    /**
     * Supplies this activity wherever the code needs a Context or Activity.
     */
    @Override
    public AppCompatActivity getActivity() {
        return Splash.this;
    }
}
