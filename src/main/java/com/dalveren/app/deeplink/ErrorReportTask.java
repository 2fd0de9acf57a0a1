/*
 * Runnable built by one of two constructors. The trace constructor sets taskType 0, which logs and
 * records a deep link error metric. The (int, Object) constructor sets taskType 1, which passes
 * code and payload to DDClickTrackMonitorUtil.reportClickTimeout.
 */
package com.dalveren.app.deeplink;

import com.dalveren.leego.dre.track.DDClickTrackMonitorUtil;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class ErrorReportTask implements Runnable {
    // 0 reports a deep link error, anything else forwards to click tracking
    public final int taskType;
    public final int code;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                final DeepLinkTraceData trace = (DeepLinkTraceData) this.payload;
                final int code = this.code;
                if (trace.isReportable()) {
                    Logger2.info("DeepLinkMetricReport", "reportError code=" + code + ",isTarget=" + trace.isTargetPage + ",cur_uri=" + trace.lastValidPath + " trace=" + trace);
                    LabelMap labels = new LabelMap();
                    labels.put("dl_domain", trace.domain);
                    labels.put("dl_path", trace.path);
                    labels.put("launch_type", String.valueOf(trace.launchType));
                    // Errors are always labeled event "2". StartDurationReportTask uses "0", and
                    // the page tasks take their event from the caller.
                    labels.put("event", "2");
                    labels.put("cur_uri", trace.lastValidPath);
                    labels.put("code", String.valueOf(code));
                    labels.put("flow", trace.flow);
                    // n_depplink_flow_total is built without a value, unlike the duration metrics,
                    // and adds a code label they lack.
                    CyberEyeManager.reportMetric(new Metric("n_depplink_flow_total", labels));
                }
                return;
            }
            default: {
                DDClickTrackMonitorUtil.reportClickTimeout(this.code, this.payload);
                return;
            }
        }
    }

    /**
     * The overload is picked by static argument types. new ErrorReportTask(code, trace), with the
     * trace in the second slot, chooses this click-timeout form, not the error report.
     */
    public ErrorReportTask(int code, Object payload) {
        taskType = 1;
        this.code = code;
        this.payload = payload;
    }

    public ErrorReportTask(DeepLinkTraceData trace, int code) {
        taskType = 0;
        this.payload = trace;
        this.code = code;
    }
}
