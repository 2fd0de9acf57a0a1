/*
 * Runnable that, for a reportable trace, logs a page-entry line and sends n_depplink_flow_duration
 * with the duration as value. Its labels are the trace's domain, path, current URI, launch type,
 * depth, the given event, the target-page flag and the flow. Unreportable traces are skipped
 * without logging.
 */
package com.dalveren.app.deeplink;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class EnterPageReportTask implements Runnable {
    public final DeepLinkTraceData trace;
    public final String event;
    public final long duration;

    @Override
    public final void run() {
        final DeepLinkTraceData trace = this.trace;
        final String event = this.event;
        final long duration = this.duration;
        if (trace.isReportable()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("reportEnterPage depth=");
            // Depth counts entries in trace.times beyond the first: three entries give 2, one
            // gives 0, and an empty list would give -1.
            sb.append(trace.times.size() - 1);
            sb.append(" isTarget=");
            sb.append(trace.isTargetPage);
            sb.append(",event=");
            sb.append(event);
            sb.append(",duration=");
            sb.append(duration);
            sb.append(",cur_uri=");
            sb.append(trace.lastValidPath);
            sb.append(" trace=");
            sb.append(trace);
            Logger2.info("DeepLinkMetricReport", sb.toString());
            LabelMap labels = new LabelMap();
            labels.put("dl_domain", trace.domain);
            labels.put("dl_path", trace.path);
            labels.put("cur_uri", trace.lastValidPath);
            labels.put("launch_type", String.valueOf(trace.launchType));
            labels.put("depth", String.valueOf(trace.times.size() - 1));
            labels.put("event", event);
            // The target flag is sent as "1" or "0", not as true or false.
            labels.put("dest_page", trace.isTargetPage ? "1" : "0");
            labels.put("flow", trace.flow);
            CyberEyeManager.reportMetric(new Metric("n_depplink_flow_duration", labels, Long.valueOf(duration)));
        }
    }

    public EnterPageReportTask(long duration, DeepLinkTraceData trace, String event) {
        this.trace = trace;
        this.event = event;
        this.duration = duration;
    }
}
