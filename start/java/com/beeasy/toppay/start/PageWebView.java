package com.beeasy.toppay.start;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's side of the app's web views: Robolectric's web view runs no JavaScript, so the scripts that the app
 * hands to its page (a bridge's answer through {@code _handleMessageFromObjC}, events) are printed, as the page
 * would receive them.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        Device.log("page <- " + script);
        super.evaluateJavascript(script, resultCallback);
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        if (url != null && url.startsWith("javascript:")) {
            Device.log("page <- " + url);
        }
        super.loadUrl(url);
    }
}
