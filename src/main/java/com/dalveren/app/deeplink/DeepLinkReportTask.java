/*
 * Runnable with two jobs, picked by taskType. Type 0 treats payload as a DeepLinkTraceData. If
 * that trace is reportable, it logs the trace and sends n_depplink_flow_duration with domain,
 * path, launch type, event and flow labels and the duration as value. Any other type casts payload
 * to a node lookup delegate and reuses duration and event as the lookup arguments.
 */
package com.dalveren.app.deeplink;

import com.dalveren.leego.render.common.DREOperationTranslate;
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegateOfUIHandler;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

public final class DeepLinkReportTask implements Runnable {
    /**
     * The constructor stores taskType as given. The payload must match the cast that run makes for
     * that type, or run throws ClassCastException.
     */
    public final int taskType;
    public final Object payload;
    public final long duration;
    public final String event;

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                final DeepLinkTraceData trace = (DeepLinkTraceData) this.payload;
                final long duration = this.duration;
                final String event = this.event;
                if (trace.isReportable()) {
                    Logger2.info("DeepLinkMetricReport", "reportParseUlsSuccess duration=" + duration + " event=" + event + " trace=" + trace);
                    LabelMap labels = new LabelMap();
                    labels.put("dl_domain", trace.domain);
                    labels.put("dl_path", trace.path);
                    labels.put("launch_type", String.valueOf(trace.launchType));
                    labels.put("event", event);
                    labels.put("flow", trace.flow);
                    CyberEyeManager.reportMetric(new Metric("n_depplink_flow_duration", labels, Long.valueOf(duration)));
                }
                return;
            }
            default: {
                // A page's translate event: the node under the ref (event) on the page (duration)
                // translates its page when it can.
                Object node = ((IGetVNodeBaseByRefDelegateOfUIHandler) this.payload).getVNodeBaseByRef(this.duration, this.event);
                // A null lookup result or a node of another type fails instanceof, so nothing
                // happens.
                if (node instanceof DREOperationTranslate) {
                    ((DREOperationTranslate) node).translatePage();
                }
                return;
            }
        }
    }

    public DeepLinkReportTask(long duration, Object payload, int taskType, String event) {
        this.taskType = taskType;
        this.payload = payload;
        this.duration = duration;
        this.event = event;
    }
}
