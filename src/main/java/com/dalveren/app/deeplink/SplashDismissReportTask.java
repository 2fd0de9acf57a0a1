/*
 * Reports how long the splash screen took to dismiss, in whole seconds since startTime. The labels
 * give timeout versus notification event and the RN path, and a report is sent only within the
 * configured timeout.
 */
package com.dalveren.app.deeplink;

import android.os.SystemClock;

import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class SplashDismissReportTask implements Runnable {
    public final long startTime;
    public final boolean isTimeout;
    public final String rnPath;

    @Override
    public final void run() {
        long startTime = this.startTime;
        boolean isTimeout = this.isTimeout;
        String rnPath = this.rnPath;
        // startTime must come from SystemClock.elapsedRealtime. Integer division truncates, so
        // 5999 ms counts as 5 and is still reported under the default limit of 5, while 6000 ms
        // gives 6 and is dropped.
        int elapsedRealtime = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (elapsedRealtime >= 0 && elapsedRealtime <= DeepLinkConfig.splashScreenDismissTimeout) {
            LabelMap labels = new LabelMap();
            labels.put("dismiss_type", isTimeout ? "timeout" : "noti_event");
            labels.put("dismiss_duration", String.valueOf(elapsedRealtime));
            labels.put("rn_path", rnPath);
            CyberEyeManager.reportMetric(new Metric("n_splash_screen_dismiss", labels));
        }
    }

    public SplashDismissReportTask(long startTime, String rnPath, boolean isTimeout) {
        this.startTime = startTime;
        this.isTimeout = isTimeout;
        this.rnPath = rnPath;
    }
}
