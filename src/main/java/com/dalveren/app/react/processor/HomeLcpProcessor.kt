/*
 * Handles the home page LCP message from the React Native side. For a launch that is not excluded,
 * it records LCP time, reports startup aspect timings and trace sessions, and then clears them. A
 * second block, guarded by the static lcpReported flag, reports flow and first-screen duration
 * metrics and the launch flow once per process. Every call then posts a home TTI event on the UI
 * bus and, unless the ANR preload condition holds, queues a preload runnable for idle time.
 */
package com.dalveren.app.react.processor

import android.os.SystemClock
import app.text.SpanTextFormatter
import com.renreren.common.thread.ThreadManager2
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.google.gson.JsonElement
import com.dalveren.app.apm.anr.AnrConfig
import com.dalveren.app.apm.anr.AnrConfigHelper
import com.dalveren.app.apm.launch.HomepageLaunchInfo
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.e2ereporting.E2eFlowReporter
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.safemode.util.SafeModeEnvironment
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager
import com.dalveren.app.web.processor.WebProcessor
import com.dalveren.alpha.alphastart.AlphaManager
import com.dalveren.alpha.alphastart.aspect.AspectTimingRecord
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.monitor.trace.Tracer
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class HomeLcpProcessor : WebProcessor() {
    companion object {
        /**
         * Static across instances and not reset in this class, so once set, the metric block below
         * is skipped on every later call.
         */
        var lcpReported = false
    }

    /**
     * Returns true for a first launch, an already reported launch or a sampled launch, and for an
     * RN home on a cold start or one whose dynamic-tab entrance URL is not the RN HOME entrance.
     * The checks run in order and the first match wins.
     */
    private fun isHomeSkipped(): Boolean {
        if (LaunchFlags.firstLaunch || LaunchFlags.reported) return true
        val isNative = NativeHomeRefreshManager.nativeHomepageSwitch
        if (!isNative && LaunchFlags.coldStart) return true
        if (LaunchFlags.sampled) return true
        if (!isNative && BottomTabManager.dynamicTabEnabled) {
            val homeUrl = BottomTabManager.TabNames.getEntranceUrl()
            if (!homeUrl.contains("@shopee-rn/spp-entrance/HOME")) return true
        }
        return false
    }

    override fun process(json: JsonElement?) {
        // The timing report block runs on every call that is not skipped, even after lcpReported
        // is true, because it comes before the early return.
        if (!isHomeSkipped()) {
            HomepageLaunchInfo.getInstance().uploadRemoteImageData()
            HomepageLaunchInfo.getInstance()
                .onSppRnHomePageLCP(SafeModeEnvironment.getUptimeSinceStartMillis())
            try {
                // 上报启动阶段的切面耗时和trace数据, 之后清空
                val tracker = AspectTracker.registry
                // Copies the registry records and trace sessions before clearing, so the report
                // gets a snapshot the clear below cannot empty. A records map that is not a
                // ConcurrentHashMap throws here, and the catch swallows it.
                val methodCosts = HashMap(tracker.records as ConcurrentHashMap<String, AspectTimingRecord>)
                val traceRecords = HashMap<String, Any?>(Tracer.sessions)
                // Creates a bare AlphaManager when none exists so that reportLaunchCost always has
                // a receiver.
                if (AlphaManager.instance == null) {
                    AlphaManager.instance = AlphaManager(null, null, null)
                }
                val alphaManager = AlphaManager.instance as AlphaManager
                alphaManager.reportLaunchCost(methodCosts, traceRecords, tracker.lastUpdate)
                // Clearing after the report and turning Tracer off means any later call starts
                // from emptied records.
                AspectTracker.clear()
                tracker.lastUpdate = 0L
                Tracer.enabled = false
                if (!Tracer.sessions.isNullOrEmpty()) {
                    Tracer.sessions.clear()
                }
            } catch (_: Exception) {
            }
        }

        if (lcpReported) return

        if (!isHomeSkipped()) {

            val remoteStart = androidx.appcompat.e.n_2
            // A zero value skips this metric. The value is reset to zero after reading, so the
            // same duration is not reported twice.
            if (remoteStart != 0L) {
                val duration = SystemClock.elapsedRealtime() - remoteStart
                androidx.appcompat.e.n_2 = 0L
                // Zero or negative durations are dropped; for example, a stored value of 1000 with
                // elapsedRealtime 1800 reports 800 ms.
                if (duration > 0) {
                    try {
                        // The related_flow label is "pre_parse" when
                        // DynamicPageManager.preParseAttrOpt is on, otherwise "default".
                        val contextV3 = if (DynamicPageManager.preParseAttrOpt) "pre_parse" else "default"
                        val relatedFlow = contextV3
                        val labels = LabelMap().apply {
                            put("flow", "home_lcp")
                            put("related_flow", relatedFlow)
                        }
                        val metric = MetricFactory.eventDuration(
                            "n_base_flow_duration",
                            duration,
                            labels
                        )
                        CyberEyeManager.reportMetric(metric)
                    } catch (_: Throwable) {
                    }
                }
            }

            val firstScreenLoadedTimestamp = RnFlowReporter.startTimes
            val launchTime = E2eFlowReporter.launchStartTime

            // Example: launchStartTime 2000 and elapsedRealtime 5500 report 3500 ms, labelled with
            // type LCP.
            if (launchTime > 0L) {
                val launchDuration = SystemClock.elapsedRealtime() - E2eFlowReporter.launchStartTime
                val labels = SpanTextFormatter.buildParams(
                    "name",
                    "homepage",
                    "flow",
                    "rn"
                )
                labels["type"] = "LCP"
                val metric = MetricFactory.eventDuration(
                    "n_base_first_screen_duration",
                    launchDuration,
                    labels
                )
                CyberEyeManager.reportMetric(metric)
            }

            // The native home switch picks the flow type that is reported together with the
            // dynamic UI start time.
            val flowType = if (NativeHomeRefreshManager.nativeHomepageSwitch) {
                "LCP_native"
            } else {
                "LCP"
            }
            E2eFlowReporter.reportLaunchFlow(E2eFlowReporter.dynamicUiStartTime, flowType)
            // Set only inside the non-skipped branch, so skipped calls leave it false and a later
            // call that is not skipped can still report.
            lcpReported = true
        }

        // home tti log
        EventBus.sendEvent(
                "REACT_HOME_PAGE_TTI",
                BusEvent(),
                EventBus.BusType.UI_BUS,
        )

        // The config defaults to true when absent. The preload is queued only when the conditions
        // fail: enabled, sampled and pendingCount 1 skips it, while pendingCount 2 or an unsampled
        // launch queues it.
        val isPreloadAnrOptEnabled = AnrConfigHelper.getBooleanConfig("anr_opt_preload_rn_bundle", true)
        val isMeetConditions = isPreloadAnrOptEnabled && LaunchFlags.sampled && AnrConfig.pendingCount < 2

        if(! isMeetConditions){
            // Queued to run when ThreadManager2 is idle rather than right away.
            ThreadManager2.runWhenIdle(androidx.camera.camera2.internal.PreloadKindRunnable(4))
        }
    }
}
