package com.dalveren.app.deeplink;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

/**
 * Counts one step of a deep-link flow (a page shown after a recorded step time), so that a flow
 * that stops on a blank page shows as steps without a duration. Event "1" marks the step within
 * the shared total metric, beside "2" for errors.
 */
public final class WhiteScreenTask implements Runnable {
    public final DeepLinkTraceData trace;

    @Override
    public final void run() {
        final DeepLinkTraceData trace = this.trace;
        if (trace.isReportable()) {
            Logger2.info("DeepLinkMetricReport", "reportStep depth=" + (trace.times.size() - 1) + ",cur_uri=" + trace.lastValidPath + " trace=" + trace);
            LabelMap labels = new LabelMap();
            labels.put("dl_domain", trace.domain);
            labels.put("dl_path", trace.path);
            labels.put("launch_type", String.valueOf(trace.launchType));
            labels.put("event", "1");
            labels.put("cur_uri", trace.lastValidPath);
            labels.put("depth", String.valueOf(trace.times.size() - 1));
            labels.put("flow", trace.flow);
            CyberEyeManager.reportMetric(new Metric("n_depplink_flow_total", labels));
        }
    }

    public WhiteScreenTask(DeepLinkTraceData trace) {
        this.trace = trace;
    }
}
