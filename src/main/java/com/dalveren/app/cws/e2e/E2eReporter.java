/*
 * Reports timing metrics for the native deep-link payment flow to CyberEyeManager. Startup steps
 * are queued as tasks on the SINGLE pool, where E2eStartRunnable buffers them in records and sends
 * the whole buffer once a step asks to flush. Flow start, flow error and launch metrics are sent
 * at once. records and currentTag are shared static state that those tasks change.
 */
package com.dalveren.app.cws.e2e;

import android.os.SystemClock;

import app.text.SpanTextFormatter;

import com.renreren.common.thread.ThreadManager2;
import com.dalveren.app.deeplink.DeepLinkConfig;
import com.dalveren.app.e2ereporting.E2eFlowReporter;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class E2eReporter {
    @NotNull
    public static final ArrayList<Metric> records = new ArrayList<>();

    @NotNull
    public static String currentTag = "";

    /**
     * The duration is the elapsed-realtime time since the dynamic UI start; the step is buffered
     * here and never flushed.
     */
    public static final void reportStartupStep(@NotNull String tag) {
        enqueueRecord(SystemClock.elapsedRealtime() - E2eFlowReporter.dynamicUiStartTime, tag, false);
    }

    /**
     * The argument order differs from reportLaunchEvent; the event name and launch type are put
     * back in place when forwarded.
     */
    public static void reportLaunch(long durationMs, @NotNull String eventName, @NotNull String launchType) {
        // With the flag on, the report runs on the SINGLE pool; otherwise it runs on the calling
        // thread.
        if (DeepLinkConfig.enableOptCwsReport) {
            ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(new E2eLaunchRunnable(durationMs, launchType, eventName));
        } else {
            reportLaunchEvent(durationMs, launchType, eventName);
        }
    }

    public static void enqueueRecord(long durationMs, @NotNull String tag, boolean flushAfter) {
        ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE).submit(new E2eStartRunnable(durationMs, tag, flushAfter));
    }

    public static void reportFlowStart(@NotNull String type) {
        LabelMap labels = SpanTextFormatter.buildParams("flow", "CwSNative", "type", type);
        CyberEyeManager.reportMetric(new Metric("n_base_flow_start_total", labels));
    }

    public static void reportFlowError(@NotNull String code, @NotNull String type) {
        // The code and type both become labels, alongside flow.
        LabelMap labels = SpanTextFormatter.buildParams("flow", "CwSNative", "code", code);
        ((Map) labels).put("type", type);
        CyberEyeManager.reportMetric(new Metric("n_base_flow_error_total", labels));
    }

    public static void reportLaunchEvent(long durationMs, String launchType, String eventName) {
        LabelMap labels = SpanTextFormatter.buildParams("launch_type", launchType, "event", eventName);
        ((Map) labels).put("dest_page", "SPP_P2M_CONFIRM_PAGE");
        CyberEyeManager.reportMetric(new Metric("android_depplink_native_flow_duration", labels, Long.valueOf(durationMs)));
        Logger2.print("E2EHelper", "report event=" + eventName + ",launchType=" + launchType);
    }
}
