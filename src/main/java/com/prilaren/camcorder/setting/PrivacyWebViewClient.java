/*
 * Keeps the privacy page's links inside its own WebView and leaves the screen when the renderer
 * dies.
 */
package com.prilaren.camcorder.setting;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.navigation.fragment.FragmentKt;

public final class PrivacyWebViewClient extends WebViewClient {
    public final PrivacyFragment fragment;

    public PrivacyWebViewClient(PrivacyFragment privacyFragment) {
        this.fragment = privacyFragment;
    }

    /**
     * Returning true tells WebView the app handled the loss, so the app process is not terminated;
     * a failing navigateUp is swallowed and the result is still true.
     */
    @Override 
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        try {
            FragmentKt.findNavController(this.fragment).navigateUp();
            return true;
        } catch (Exception unused) {
            return true;
        }
    }

    /**
     * A link with a non-null URL is reloaded in the same WebView, and returning true stops the
     * system from handling it elsewhere.
     */
    @Override 
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str != null && webView != null) {
            webView.loadUrl(str);
        }
        return true;
    }
}
