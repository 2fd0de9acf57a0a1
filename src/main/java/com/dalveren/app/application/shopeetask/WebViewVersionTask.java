/*
 * Background task that reads the current WebView package's version name and records it under the
 * Crashlytics key webview_version. It writes the key at once if FirebaseFinishNotifier reports
 * finished, and otherwise queues a WebViewVersionReporter to write it later.
 */
package com.dalveren.app.application.shopeetask;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.util.AnalyticsUserTracker;
import com.dalveren.app.util.firebase.CrashlyticsKeys;
import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.threadpool.Task2;

public final class WebViewVersionTask implements Task2<Object> {
    public final Context context;

    public WebViewVersionTask(Context context2) {
        this.context = context2;
    }

    @Override // com.dalveren.threadpool.Task2
    public final Object onDoTask() {
        String str;
        try {
            PackageInfo info = androidx.webkit.WebViewCompat.getCurrentWebViewPackage(this.context);
            if (info != null) {
                str = info.versionName;
            } else {
                str = null;
            }
            // A missing package or version name is recorded as an empty string, never null.
            if (str == null) {
                str = "";
            }
            if (FirebaseFinishNotifier.isFinished()) {
                AnalyticsUserTracker.INSTANCE.getClass();
                CrashlyticsKeys.setCustomKey("webview_version", str);
            } else {
                FirebaseFinishNotifier.addCallback(new WebViewVersionReporter(str));
            }
        } catch (Exception e) {
            AnalyticsUserTracker.INSTANCE.getClass();
            CrashlyticsKeys.setCustomKey("webview_version", "");
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // Always returns null; the task produces no result value.
        return null;
    }
}
