/*
 * Runs when the main queue goes idle, building a throwaway WebView on the application context and
 * then logging.
 */
package com.dalveren.app.apm.anr;

import android.os.MessageQueue;
import android.util.Log;
import android.webkit.WebView;

import com.dalveren.app.application.ShopeeApplication;

public final class IdleWebViewPreloader implements MessageQueue.IdleHandler {

    @Override
    public final boolean queueIdle() {
        Object result;
        try {
            // creating a WebView once warms up the WebView engine
            new WebView(ShopeeApplication.getInstance());
            result = Log.d("WebViewOptimizer", "end preloadWebViewWhenUIIdleIfNeed");
        } catch (Throwable th) {
            result = th;
        }
        // Returning false removes this handler after its first run; a throw is caught and only
        // stored.
        return false;
    }
}
