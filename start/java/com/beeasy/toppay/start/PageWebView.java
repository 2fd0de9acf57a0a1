package com.beeasy.toppay.start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's side of the app's web views: Robolectric's web view runs no JavaScript, so the scripts that the app
 * hands to its page (a bridge's answer through {@code _handleMessageFromObjC}, events) are printed, as the page
 * would receive them; a page that the app loads is reported to its web view client as started and finished, as a
 * device's web view does.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    @RealObject
    private WebView page;

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        Device.log("page <- " + script);
        super.evaluateJavascript(script, resultCallback);
    }

    @Override
    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url != null && url.startsWith("javascript:")) {
            Device.log("page <- " + url);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(page, url, null);
                client.onPageFinished(page, url);
            }
        });
    }
}
