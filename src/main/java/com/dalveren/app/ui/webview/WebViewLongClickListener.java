/*
 * Handles long presses on an AppWebView when its controller enables them: it turns off haptic
 * feedback, then either consumes one press flagged by suppressNextLongClick or sets longPressed
 * and performs feedback.
 */
package com.dalveren.app.ui.webview;

import android.view.View;

public final class WebViewLongClickListener implements View.OnLongClickListener {

    public final AppWebView webView;

    @Override
    public boolean onLongClick(View view) {
        if( webView.controller.isLongPressEnabled() ) {
            this.webView.setHapticFeedbackEnabled(false);

            if (webView.suppressNextLongClick) {
                webView.suppressNextLongClick = false;
                return true;
            } else {
                webView.longPressed = true;
                webView.performHapticFeedback(0, 1);
            }
        }
        // Returning false lets normal long-press handling continue.
        return false;
    }

    public WebViewLongClickListener(AppWebView webView) {
        this.webView = webView;
    }
}
