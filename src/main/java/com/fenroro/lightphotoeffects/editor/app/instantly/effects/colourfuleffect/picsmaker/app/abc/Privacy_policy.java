/*
 * Shows the privacy policy page in a WebView under a "Privacy Policy" header, with a back button
 * that finishes the screen and a hidden next button. A progress dialog opens before the page loads
 * and closes when the WebView client reports that the page has finished.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.ChangeConstants;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Debug;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.Utils;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;

public class Privacy_policy extends LocalActivity {

    LinearLayout ll_back, ll_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        updateActivity(Privacy_policy.this);

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Privacy Policy");

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving counts toward the shared adcount that other screens compare against
                // their ad threshold.
                ChangeConstants.adcount++;
                finish();
            }
        });

        ll_next = findViewById(R.id.ll_next);
        // INVISIBLE hides the button but keeps its space in the header layout.
        ll_next.setVisibility(View.INVISIBLE);

        Utils.progressDialog(getActivity());
        WebView webView = findViewById(R.id.mWebView);
        webView.loadUrl("https://policy-pages.example/privacy-policy.html");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the progress dialog opened before the load; the log line marks when the
                // page finished.
                Utils.progressDialogDismiss();
                Debug.e(TAG, "ONFINISH WEB ----");
            }
        });
    }
}
