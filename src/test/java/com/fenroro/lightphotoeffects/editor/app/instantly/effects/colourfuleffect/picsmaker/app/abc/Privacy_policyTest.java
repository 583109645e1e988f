/*
 * A single test opens Privacy_policy through HomeTFC's privacy button. It checks the address the
 * web view loaded, that JavaScript is on, and that the progress dialog is hidden once the
 * page-finished callback runs. It then checks that the back control finishes the screen.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.R;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Privacy_policyTest {

    @Test
    public void loadsThePolicyPageAndBackCloses() throws Exception {
        HomeTFC home = Robolectric.buildActivity(HomeTFC.class).setup().get();
        home.findViewById(R.id.ll_privacy).performClick();
        Privacy_policy policy = TestApp.open(shadowOf(home).getNextStartedActivity());
        WebView web = policy.findViewById(R.id.mWebView);
        // The expected address is a fixed string in the test, so any change to the policy address
        // needs a matching change here.
        assertEquals("https://policy-pages.example/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The web view loads no real page under Robolectric, so the test calls the client's
        // onPageFinished itself to trigger hiding the dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(progress.isShowing());

        policy.findViewById(R.id.ll_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
