package com.dalveren.app.deeplink;

import android.os.SystemClock;

import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

/**
 * Run on the single-thread pool once SplashOverlayViewManager has hidden the splash overlay: when
 * the hide asks for a report, how long the overlay stood over the React page (milliseconds since
 * showTime, an elapsedRealtime) is reported with the page's name, as SplashDismissReportTask
 * reports the splash's dismissal. guess: the metric name n_splash_overlay_duration and its labels.
 */
public final class OverlayHiddenTask implements Runnable {
    public final long showTime;
    public final String rnPageName;
    public final boolean shouldReport;

    public OverlayHiddenTask(long showTime, String rnPageName, boolean shouldReport) {
        this.showTime = showTime;
        this.rnPageName = rnPageName;
        this.shouldReport = shouldReport;
    }

    @Override
    public final void run() {
        // A show time of 0 means the overlay was never shown, so there is no duration.
        if (!shouldReport || showTime <= 0) {
            return;
        }
        LabelMap labels = new LabelMap();
        labels.put("rn_page_name", rnPageName == null ? "" : rnPageName);
        CyberEyeManager.report(new Metric("n_splash_overlay_duration", labels, SystemClock.elapsedRealtime() - showTime));
    }
}
