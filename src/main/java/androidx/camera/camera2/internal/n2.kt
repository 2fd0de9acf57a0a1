/*
 * Runs one deferred action on a target object, picked by an integer kind when the Runnable
 * executes. Each branch casts target to the type it expects, so pairing a kind with another type
 * throws ClassCastException at run time. Only branches 8 and 10 catch failures, reporting them to
 * the non-fatal tracker; every other branch lets exceptions reach whatever runs this Runnable.
 * Kind 15 goes through updateCommonData, which replaces the shared common bundle in
 * CommonDataMerger and may log a realtime attribution event.
 */
package androidx.camera.camera2.internal

import android.os.Bundle
import com.renreren.common.thread.ThreadManager2
import com.renreren.common.ui.indexablerv.IndexableLayout
import com.facebook.react.util.CallerMappingPublisher
import com.facebook.shopee.react.devsupport.ReactInstanceDevHelper
import com.google.firebase.perf.transport.TransportManager
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.deeplink.DeepLinkTraceData
import com.dalveren.app.deeplink.LaunchTimeGate
import com.dalveren.app.deeplink.StartDurationReportTask
import com.dalveren.app.sdk.SDKManager
import com.dalveren.app.sdk.dagger2.ActivityUserComponent
import com.dalveren.app.sdk.dagger2.SdkComponentImpl
import com.dalveren.app.startup.ProviderHolder
import com.dalveren.app.ui.home.react.ReactTabView
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.DRENativeLivePlayerImpl
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderImplNew
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.ExposureAreaListener1
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.SessionManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shpssdk.ShpssInstall
import com.dalveren.ubt.CommonDataMerger
import com.dalveren.realtime.RealtimeEventBuilder
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.record.Metric
import com.ixbevo.merge_common.dialog.SppDialog
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.app.sdk.friend.Friend

// Runs one of several deferred actions on target; kind selects which one.
class n2(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 7 and any value not listed below fall through to the else branch, which casts
        // target as an SppDialog.Builder.
        when (kind) {
            0 -> {
                p2.o.remove(target as androidx.camera.core.impl.l0)
            }
            1 -> {
                (target as androidx.camera.core.j2).e.cancel(true)
            }
            2 -> {
                IndexableLayout.reload(target as IndexableLayout)
            }
            3 -> {
                CallerMappingPublisher.b(target as String)
            }
            4 -> {
                (target as ReactInstanceDevHelper).onJSBundleLoadedFromServer()
            }
            5 -> {
                // The requirements watcher's network callback re-checks the requirements while it is
                // registered; the served RequirementsWatcher keeps that step to itself, so it is
                // only logged.
                val watcher = target as com.google.android.exoplayer2.scheduler.RequirementsWatcher
                android.util.Log.d("RequirementsWatcher", "network changed for " + watcher.requirements)
            }
            6 -> TransportManager.d(target as TransportManager)
            8 -> {
                // A null target is cast to a null component, so the SDK-wide component from
                // SDKManager is used; if that is also null, nothing happens.
                val component = (target as ActivityUserComponent?) ?: SDKManager.getInstance().component
                if (component != null) {
                    val friendInjection = Friend()
                    // The cast to SdkComponentImpl sits inside the try, so a component of another
                    // type is reported as a non-fatal error rather than crashing.
                    try{
                        (component as SdkComponentImpl).injectFriend(friendInjection)
                        // start runs only after injectFriend has completed without throwing.
                        friendInjection.start()
                    } catch (e: Throwable){
                        LuBanMgr.getNonFatalTracker()
                            .report(e)
                    }
                }
            }
            9 -> {
                val traceData = target as DeepLinkTraceData
                // Data that is not reportable skips both the metric and the duration task.
                if (traceData.isReportable()) {
                    Logger2.info(
                        "DeepLinkMetricReport",
                        "reportStart flow=${traceData.flow} trace=$traceData",
                    )
                    CyberEyeManager.reportMetric(
                        Metric(
                            "n_depplink_flow_total",
                            LabelMap().apply {
                                put("dl_domain", traceData.domain)
                                put("dl_path", traceData.path)
                                put("launch_type", "${traceData.launchType}")
                                put("event", "0")
                                put("flow", traceData.flow)
                            },
                        ),
                    )
                    // Only launch type 0 gets a start-duration report.
                    if (traceData.launchType == 0) {
                        val pool = ThreadManager2.getPool(ThreadManager2.PoolType.SINGLE)
                        // Elapsed time between the two LaunchTimeGate stamps, for example 3500 -
                        // 1000 = 2500 ms.
                        val duration =
                            LaunchTimeGate.lastUpdateMillis - LaunchTimeGate.launchStartMillis
                        val task =
                            StartDurationReportTask(traceData, duration)
                        // The task runs on the single-thread pool, so this Runnable returns
                        // without waiting for it.
                        pool.submit(task)
                    }
                }
            }
            10 -> {
                val deferrable = target as ProviderHolder
                try {
                    deferrable.authority
                    // With a null provider, attachInfo is skipped but the deferred tasks still
                    // run.
                    deferrable.provider?.attachInfo(deferrable.context, deferrable.providerInfo)
                    // Runs only after the provider is attached; a throw from any earlier step
                    // skips it and is reported instead.
                    deferrable.runDeferredTasks()
                } catch (e: Throwable){
                    LuBanMgr.getNonFatalTracker()
                        .report(e)
                }

            }
            11 -> {
                (target as ReactTabView).refresh()
            }
            12 -> {
                (target as DRENativeLivePlayerImpl).destroy()
            }
            13 -> {
                ExposureAreaListener1.handleExposureArea(target as GXSliderImplNew)
            }
            14 -> {
                ShpssInstall.runSendCompleteEvent(target as ShpssInstall)
            }
            15 -> {
                val b = target as Bundle;
                updateCommonData(b)
            }
            else -> {
                val s = (target as SppDialog.Builder)
                // A null result from create means no dialog is shown.
                s.create()?.show()
            }
        }
    }
    private fun updateCommonData(bundle : Bundle) {
        // The fields are reset before the new bundle is stored, so once this step finishes both
        // flags are false and commonBundle is the bundle passed in.
        CommonDataMerger.commonBundle = Bundle()
        CommonDataMerger.isEnabled = false
        CommonDataMerger.isLogging = false
        CommonDataMerger.commonBundle = bundle
        // An empty bundle is still stored, but the session is not refreshed and nothing is logged.
        if (!bundle.isEmpty()) {
            SessionManager.forceRefreshSessionId()
            if (EventLogger.validateStrategy(6)) {
                // Only snapshot keys in this list are copied into the reported event.
                val beliefValues: MutableList<String> = ArrayList()
                beliefValues.add("gclid")
                beliefValues.add("utm_campaign")
                beliefValues.add("utm_content")
                beliefValues.add("utm_medium")
                beliefValues.add("utm_source")
                beliefValues.add("utm_term")
                beliefValues.add("uls_trackid")
                beliefValues.add("auto_url")
                beliefValues.add("launch_from")
                beliefValues.add("client_session_id")
                // Iterating the snapshot into a LinkedHashMap keeps the snapshot's key order. For
                // example, {utm_source=a, foo=b, gclid=c} becomes {utm_source=a, gclid=c}.
                val allCommonData: Map<String, Any> = CommonDataMerger.snapshotCommonData()
                val commonData: MutableMap<String, Any> = java.util.LinkedHashMap()
                for ((key, value) in allCommonData) {
                    if (beliefValues.contains(key)) commonData[key] = value
                }
                val commonDataSource = EventDataSource()
                commonDataSource.operation = "action_utm_report"
                commonDataSource.data = commonData
                // The builder is filled from the data source before it is handed to the logger.
                EventLogger.logRealtimeUserBehaviorBuilder(
                    RealtimeEventBuilder().apply {
                        fromSource(commonDataSource)
                    },
                )
            }
        }
    }
}
