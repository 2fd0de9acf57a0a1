/*
 * Deferred Firebase action that writes the captured WebView version to the Crashlytics custom key
 * webview_version; WebViewVersionTask queues it when FirebaseFinishNotifier has not yet reported
 * finished.
 */
package com.dalveren.app.application.shopeetask;

import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.firebase.CrashlyticsKeys;
import com.dalveren.app.util.firebase.FirebaseAction;

public final class WebViewVersionReporter implements FirebaseAction {
    public final String webViewVersion;

    public WebViewVersionReporter(String str) {
        this.webViewVersion = str;
    }

    @Override // com.dalveren.app.util.firebase.FirebaseAction
    public final void run() {
        String version = this.webViewVersion;
        AnalyticsUserTracker.INSTANCE.getClass();
        CrashlyticsKeys.setCustomKey("webview_version", version);
    }
}
