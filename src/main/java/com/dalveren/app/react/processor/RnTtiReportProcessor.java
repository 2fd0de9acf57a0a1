/*
 * Reports home-page time-to-interactive metrics at most once per process when the React home page
 * signals readiness. Launch and home-page flags first decide whether this launch qualifies. It
 * then sends an optional lcptti duration measured from E2eFlowReporter.dynamicUiStartTime and an
 * rcttti duration measured from RnFlowReporter's record time, both as
 * n_base_first_screen_duration. Finally it reports the launch flow and sets ttiReported.
 */
package com.dalveren.app.react.processor;

import android.os.SystemClock;

import com.google.gson.JsonElement;
import com.dalveren.app.application.launch.LaunchFlags;
import com.dalveren.app.e2ereporting.E2eFlowReporter;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;
import com.dalveren.app.web.processor.WebProcessor;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.utils.MetricFactory;

import app.text.SpanTextFormatter;

import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RnTtiReportProcessor extends WebProcessor {

    /**
     * The flag is static, so it is shared by all processor instances. It is set only after a
     * report is sent, so skipped calls let later messages check again.
     */
    public static boolean ttiReported;

    public RnTtiReportProcessor() {
        super();
    }

    @Override
    public final void process(@NotNull JsonElement jsonElement) {
        if (!ttiReported) {
            boolean skipReport = false;
            if (!LaunchFlags.firstLaunch && !LaunchFlags.reported) {
                boolean nativeHomepage = NativeHomeRefreshManager.nativeHomepageSwitch;
                // Java precedence groups this as three alternatives: (not native home and cold
                // start), or sampled, or (not native home and dynamic tab enabled and the entrance
                // URL lacks the home entrance page). Any one of them skips the report.
                if (!nativeHomepage && LaunchFlags.coldStart || LaunchFlags.sampled || !nativeHomepage
                        && BottomTabManager.dynamicTabEnabled
                        && !StringsKt.contains(BottomTabManager.TabNames.INSTANCE.getEntranceUrl(), "@shopee-rn/spp-entrance/HOME", false)) {
                    skipReport = true;
                }
            } else {
                skipReport = true;
            }
            if (!skipReport) {
                String entrancePage = "@shopee-rn/spp-entrance/HOME";
                // A start time of 0 means none was recorded, so lcptti is left out. For example,
                // an elapsed time of 5000 ms with a start of 3200 ms reports 1800.
                if (E2eFlowReporter.dynamicUiStartTime != 0) {
                    long lcpttiTime = SystemClock.elapsedRealtime() - E2eFlowReporter.dynamicUiStartTime;
                    LabelMap labelMap = SpanTextFormatter.buildParams("name", "homepage", "flow", "rn");
                    ((Map) labelMap).put("type", "lcptti");
                    CyberEyeManager.reportMetric(MetricFactory.INSTANCE.eventDuration("n_base_first_screen_duration", lcpttiTime, labelMap));
                }
                // rcttti is measured from RnFlowReporter.recordTime. That value is reset to 0
                // once reported.
                long rcttiTime = SystemClock.elapsedRealtime() - RnFlowReporter.INSTANCE.getRecordTime();
                LabelMap reportParams = new LabelMap();
                ((Map) reportParams).put("name", RnFlowReporter.toPageName(entrancePage));
                ((Map) reportParams).put("flow", "rn");
                ((Map) reportParams).put("type", "rcttti");
                CyberEyeManager.reportMetric(MetricFactory.INSTANCE.eventDuration("n_base_first_screen_duration", rcttiTime, reportParams));

                RnFlowReporter.INSTANCE.setRecordTime(0);
                E2eFlowReporter.reportLaunchFlow(E2eFlowReporter.dynamicUiStartTime, "TTI");
                ttiReported = true;
            }
        }
    }
}
