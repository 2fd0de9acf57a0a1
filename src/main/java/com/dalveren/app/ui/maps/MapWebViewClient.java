/*
 * WebView client for a web-based map picker. When a page finishes loading, it calls the page's
 * centerAt JavaScript function with the picker's current latitude and longitude.
 */
package com.dalveren.app.ui.maps;

import android.webkit.WebView;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter;
import com.dalveren.app.web.WebContext;

public final class MapWebViewClient extends WebContext {

    public final MapPicker picker;

    public MapWebViewClient(MapPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        final WebView webView = picker.webView;
        // Does nothing once the picker's webView is cleared. picker.locationInfo must be non-null
        // past this point.
        if (webView == null) {
            return;
        }
        // Coordinates use Java's default number text, for example javascript:centerAt(12.5,-3.25).
        String url_center = "javascript:centerAt(" + picker.locationInfo.latitude + "," + picker.locationInfo.longitude + ")";
        try {
            boolean collectToggle = androidx.appcompat.WebViewUsageSwitches.p;
            // With the flag on, the call is logged and counted as an event first. If that logging
            // throws, the catch still loads the script.
            if (collectToggle) {
                AppLogger.info("WebViewUsedCollect loadUrl webCollectToggle == " + collectToggle);
                String collectInfo = webView.getClass().getSimpleName() + " $ " + url_center;
                AppLogger.info("WebViewUsedCollect loadUrl  url == " + collectInfo);
                LifecycleEventCounter.countEvent(collectInfo);
            }
            webView.loadUrl(url_center);
        } catch (Exception e) {
            webView.loadUrl(url_center);
        }
    }
}
