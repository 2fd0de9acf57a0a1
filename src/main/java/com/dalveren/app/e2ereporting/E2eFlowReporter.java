/*
 * Reports how long dynamic UI flows took (home page, expression, launch) as metrics through
 * CyberEyeManager. Each report method takes a start time on the SystemClock.elapsedRealtime clock,
 * drops the report when that time is 0 or the elapsed time is not positive, and fills a LabelMap.
 * Home page and expression reports go through buildFlowRecord as "n_dynamic_ui_flow_duration".
 * Launch builds its metric with MetricFactory.flowDuration and ignores any Throwable.
 */
package com.dalveren.app.e2ereporting;

import android.os.SystemClock;

import com.dalveren.app.authentication.AuthenticationManager;
import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.dynamic.template.TemplateMetrics;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;
import com.ixbevo.cybereye.utils.MetricFactory;

import org.jetbrains.annotations.NotNull;

public final class E2eFlowReporter {
    public static long launchStartTime;
    public static long dynamicUiStartTime;

    public static final void reportHomePageFlow(long timestamp, @NotNull String source) {
        if (timestamp != 0) {
            // For example, a start of 1000 ms and a current reading of 1450 ms give a duration of
            // 450; a start later than now gives a negative value, which is not reported.
            long duration = SystemClock.elapsedRealtime() - timestamp;
            if (duration > 0) {
                CyberEyeManager.reportMetric(buildFlowRecord("n_HomePage", MetricFactory.Status2.SUCCESS, duration, source, new LabelMap()));
            }
        }
    }

    public static final void reportExpressionFlow(long timestamp, @NotNull String name, @NotNull String source, @NotNull String type) {
        if (timestamp != 0) {
            long duration = SystemClock.elapsedRealtime() - timestamp;
            if (duration > 0) {
                LabelMap labelMap = new LabelMap();
                labelMap.put("name", type);
                labelMap.put("type", "newExpression");
                TemplateMetrics.addTemplateTags(labelMap, name);
                // The "flow" label gets the expression name, while the "name" label set above
                // holds the type argument.
                CyberEyeManager.reportMetric(buildFlowRecord(name, MetricFactory.Status2.SUCCESS, duration, source, labelMap));
            }
        }
    }

    public static final void reportLaunchFlow(long timestamp, @NotNull String source) {
        if (timestamp != 0) {
            long duration = SystemClock.elapsedRealtime() - timestamp;
            if (duration > 0) {
                try {
                    MetricFactory.Status2 status = MetricFactory.Status2.SUCCESS;
                    LabelMap labelMap = new LabelMap();
                    // The label is an empty string, not absent, when no authentication is in
                    // progress.
                    labelMap.put("type", AuthenticationManager.isAuthenticating() ? "authentication" : "");
                    labelMap.put("source", DynamicPageManager.preParseInBackground ? "pre_parse" : "default");
                    Metric metric = MetricFactory.INSTANCE.flowDuration("launch", status, duration, source, labelMap);
                    // release_platform is added here by hand because this metric does not go
                    // through buildFlowRecord.
                    metric.getLabels().put("release_platform", "dynamo");
                    CyberEyeManager.reportMetric(metric);
                } catch (Throwable ee) {
                    // Reporting failures are ignored.
                }
            }
        }
    }

    /**
     * Writes into the caller's LabelMap and returns a metric that uses it. The four fixed keys
     * overwrite any same-named entries the caller set earlier.
     */
    public static Metric buildFlowRecord(String name, MetricFactory.Status2 status, long duration, String source, LabelMap extra) {
        extra.put("flow", name);
        extra.put("status", status.getValue());
        extra.put("related_flow", source);
        extra.put("release_platform", "dynamo");
        return new Metric("n_dynamic_ui_flow_duration", extra, Long.valueOf(duration));
    }
}
