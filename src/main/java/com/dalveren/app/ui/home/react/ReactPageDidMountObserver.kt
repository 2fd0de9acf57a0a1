/*
 * Listens on the network event bus for "REACT_PAGE_DID_MOUNT" and, when the event's tag belongs to
 * the owning ReactTabView, finishes that tab's mount handling. On a match it reports a
 * first-screen duration metric, marks the page mounted, and clears the loading state. If the tab
 * isReady, it also runs startup work tied to the home page render. It then delivers any held-back
 * props and enables scroll and touch handling. register and unregister both use the single
 * mountListener instance, so the handler that is removed is the one that was added.
 */
package com.dalveren.app.ui.home.react

import android.app.Activity
import android.os.SystemClock
import com.facebook.shopee.react.ReactIntTask
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.launch.TraceMethodLaunchInfo
import com.dalveren.app.application.shopeetask.DeferredTaskRunnable
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.e2ereporting.RnFlowReporter
import com.dalveren.app.network.util.HttpDnsHelper
import com.dalveren.app.network.util.ShopeeNetworkSetup
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.startup.LaunchPhase
import com.dalveren.app.startup.ProviderLauncher
import com.dalveren.app.ui.home.native_home.dex2oat.Dex2OatUtils
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory

/**
 * ReactTabView didMount Listener
 */
internal class ReactPageDidMountObserver(private val tabView: ReactTabView) :
    IEventHandler {

    override fun register() {
        EventBus.registerHandler(
            "REACT_PAGE_DID_MOUNT",
            mountListener,
            EventBus.BusType.NETWORK_BUS
        )
    }

    override fun unregister() {
        EventBus.unregisterHandler(
            "REACT_PAGE_DID_MOUNT",
            mountListener,
            EventBus.BusType.NETWORK_BUS
        )
    }

    /**
     * Initialized at construction, before register or unregister can run, and never replaced, so
     * unregistering matches the registered handler.
     */
    private val mountListener = PageDidMountListener()

    private inner class PageDidMountListener : EventBusHandler {

        override fun onEvent(event: BusEvent) {
            // The event data must be an Int; any other type makes this cast throw.
            val reactTag = event.data as Int

            tabView.run {

                // A tag of -1 matches every tab, so one such event completes mounting for each
                // registered tab.
                if (reactTag == tabView.reactTag || reactTag == -1) {
                    Logger2.logInfo("_RN_tab", "onReactPageDidMount=$pageName")

                    // report the first screen duration once per recorded page start
                    val pageStartTimes = RnFlowReporter.startTimes
                    // A page's start time is used once: after reporting, it is removed, so a
                    // repeated mount event sends no second metric. A stored zero reports nothing
                    // and stays in the map. Example: start 10000, now 12500 elapsedRealtime gives
                    // 2500 ms.
                    if (pageStartTimes[pageName] != null) {
                        val startTime = (pageStartTimes[pageName]!! as Number).toLong()
                        if (startTime != 0L) {
                            val elapsed = SystemClock.elapsedRealtime() - startTime
                            val labels = LabelMap()
                            labels["name"] = RnFlowReporter.toPageName(pageName)
                            labels["flow"] = "rn"
                            // Only the home entrance page, compared case-insensitively, gets the
                            // extra type label.
                            if (pageName.equals("@shopee-rn/spp-entrance/HOME", ignoreCase = true)) {
                                labels["type"] = "tti"
                            }
                            CyberEyeManager.reportMetric(
                                MetricFactory.eventDuration("n_base_first_screen_duration", elapsed, labels)
                            )
                            pageStartTimes.remove(pageName)
                        }
                    }

                    // These two steps run on every matching event, whether or not the tab is
                    // ready.
                    isPageMounted = true
                    loadingController.setLoading(false)
                    when {
                        isReady -> {
                            // The flag on bundleListener keeps the launch point and the render-end
                            // mark from being recorded more than once.
                            if (!bundleListener.homePageDidMountEndTraced) {
                                TraceMethodLaunchInfo.recordLaunchPoint()
                                AspectTracker.markEnded(
                                    "RN_Home_Page_Render",
                                    "com/dalveren/app/apm/launch/TraceMethodLaunchInfo#onHomePageDidMountEnd"
                                )
                                bundleListener.homePageDidMountEndTraced = true
                            }
                            // Once the shared PluginManager flag is set, DeferredTaskRunnable(1)
                            // is not queued again by this path.
                            val pluginInitStarted = PluginManager.pluginInitStarted
                            if (!pluginInitStarted.get()) {
                                pluginInitStarted.set(true)
                                ThreadPoolRunner.runOnWorker(DeferredTaskRunnable(1))
                            }
                            // Unlike the guarded steps above, these calls run on every matching
                            // event while isReady is true.
                            ProviderLauncher.launch(LaunchPhase.HOMEPAGE_RENDER_END)
                            Dex2OatUtils.scheduleDex2Oat()
                            ShopeeNetworkSetup.applyNetworkConfig()
                            if (FeatureToggle2.isToggleOn("android_remove_okhttp_cache_dir")) {
                                ThreadPoolRunner.runOnWorker(ReactIntTask(1))
                            }
                            HttpDnsHelper.onHomePageRendered()
                            // RegionDiffApiHolder.init runs once per tab, and only when the tab's
                            // context is an Activity.
                            if (!activityInitDone) {
                                activityInitDone = true
                                if (context is Activity) {
                                    RegionDiffApiHolder.init()
                                }
                            }
                        }
                    }
                    // isPageReady is set before pending props are posted, and after the ready-only
                    // work.
                    isPageReady = true

                    // Props held until mount are attached to the lifecycle event and cleared
                    // first, so they are posted once.
                    pendingProps?.let {
                        lifecycleEvent.payload = it
                        pendingProps = null
                        post(lifecycleEvent)
                    }
                    // Scroll and touch handling are enabled only after the visibility tracker has
                    // been told about the mount.
                    visibilityTracker.onPageMounted(reactTag)
                    scrollState.enabled = true
                    touchState.enabled = true
                }
            }
        }
    }
}
