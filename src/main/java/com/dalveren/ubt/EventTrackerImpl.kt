/*
 * Implements UbtEventListener by routing each callback to a tracker component. Data-source events
 * are logged only while strategy 6 validates. Page and section timing models go straight to
 * DurationManager. RCMD configs become a JSON array through RCMDHandler. Bundle and token work is
 * queued on ExecutorsManager.dataService through ExecutorProxy, so those two callbacks return
 * before the work runs.
 */
package com.dalveren.ubt

import android.os.Bundle
import androidx.camera.camera2.internal.n2
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.shopeetracker.duration.DurationManager
import com.dalveren.shopeetracker.duration.model.PageEndModel
import com.dalveren.shopeetracker.duration.model.PageStartModel
import com.dalveren.shopeetracker.duration.model.PageUpdateModel
import com.dalveren.shopeetracker.duration.model.SectionHiddenModel
import com.dalveren.shopeetracker.duration.model.SectionShowModel
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.interfaces.SafeRunnableUtils
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.rcmd.RCMDFetchConfig
import com.dalveren.shopeetracker.rcmd.RCMDHandler
import com.dalveren.ubt.model.TrackEvent
import org.json.JSONArray

class EventTrackerImpl : UbtEventListener {

    override fun onEventDataSource(source: EventDataSource) {
        // The event is built and logged on the calling thread, unlike the bundle and token paths.
        val trackEvent = TrackEvent().apply { applySource(source) }
        if (EventLogger.validateStrategy(6)) {
            EventLogger.logUserBehaviorBuilder(trackEvent)
        }
    }

    override fun onBundle(bundle: Bundle) {
        val dataService = ExecutorsManager.dataService
        // The work built from the bundle is wrapped by SafeRunnableUtils.safeRun before it is
        // queued on the data executor.
        ExecutorProxy.execute(SafeRunnableUtils.safeRun(n2(bundle, 15)), dataService)
    }

    override fun onPageStart(model: PageStartModel) {
        DurationManager.trackPageStart(model)
    }

    override fun onPageUpdate(model: PageUpdateModel) {
        DurationManager.trackPageUpdate(model)
    }

    override fun onPageEnd(model: PageEndModel) {
        DurationManager.trackPageEnd(model)
    }

    override fun onSectionShown(model: SectionShowModel) {
        DurationManager.trackSectionShow(model)
    }

    override fun onSectionHidden(model: SectionHiddenModel) {
        DurationManager.trackSectionHidden(model)
    }

    override fun buildRcmdConfigArray(configs: List<RCMDFetchConfig>): JSONArray {
        return RCMDHandler.fetchData(configs)
    }

    override fun onCustomEvent(token: String) {
        val dataService = ExecutorsManager.dataService
        // The argument is handled as a device token. The initialization, new-token and strategy
        // checks in DeviceTokenReporter all run later on the data executor, not on the calling
        // thread.
        ExecutorProxy.execute(DeviceTokenReporter(token), dataService)
    }
}
