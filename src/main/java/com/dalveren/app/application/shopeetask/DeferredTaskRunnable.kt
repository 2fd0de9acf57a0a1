/*
 * Runs one of several deferred startup jobs, chosen by a fixed integer index, so a single Runnable
 * type can be scheduled for each job. Index 0 initializes the region diff API. Index 1 initializes
 * ON_HOME_RENDERED plugins and may query livechat download sizes. Index 2 reports native ANR
 * events. Index 3 decides whether to show the lite window or stop watching for focus. Any other
 * index shows the download task debug view.
 */
package com.dalveren.app.application.shopeetask

import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.DownloadTrigger
import com.dalveren.app.plugin.ModuleStatusCallback
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.plugins
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.luban.common.utils.log.LogUtils
import com.dalveren.luban.litewindow.LiteWindow
import com.dalveren.luban.module.anr.business.AnrCommon
import com.dalveren.luban.module.litewindow.business.LiteWindowManager
import com.dalveren.luban.module.litewindow.business.LiteWindowRef
import com.dalveren.luban.module.litewindow.business.ShowExceedMessage
import com.dalveren.luban.module.litewindow.business.ShowTimeMessage
import com.dalveren.luban.module.litewindow.business.StopDismissMessage
import com.dalveren.luban.module.litewindow.business.StopMonitorMessage
import com.dalveren.luban.module.litewindow.business.StopReasonMessage
import com.dalveren.luban.module.litewindow.data.LiteWindowConfig
import com.dalveren.sz.downloadmanager.viewpanel.view.TaskDebugView
import kotlin.jvm.internal.Ref

/**
 * These indices run from 0 to 3; any other taskIndex falls through to TaskDebugView.show().
 */
private const val 	HOME_DELAY_TASK = 0
private const val 	HOME_DELAY_TASK_2 = 1
private const val   HOME_DELAY_TASK_3 = 2
private const val   HOME_DELAY_TASK_4 = 3


class DeferredTaskRunnable(@JvmField val taskIndex: Int) : Runnable {
    override fun run() {
        when (taskIndex) {
            HOME_DELAY_TASK -> RegionDiffApiHolder.initialize()

            HOME_DELAY_TASK_2 -> {
                SpLoggerHelper.log("[App DFM] PluginManager.setupHomeRenderedPlugins")
                val homeRenderedPluginNames = PluginManager.homeRenderedPluginNames
                // A plugin is initialized only if its trigger maps to ON_HOME_RENDERED and its
                // moduleName is in homeRenderedPluginNames. When that list is null, no plugin is
                // initialized.
                plugins
                    .filter { plugin ->
                        DownloadTrigger.Companion.fromValue(plugin.dfConfig?.trigger) == DownloadTrigger.ON_HOME_RENDERED &&
                            homeRenderedPluginNames != null &&
                            homeRenderedPluginNames.contains(plugin.dfConfig?.moduleName)
                    }
                    .forEach { plugin -> PluginInitHelper.initLazyPlugin(plugin) }
                // When the config key is absent, the livechat size query runs, because true is the
                // fallback.
                if( ShopeeApplication.get().userComponent.ccmsConfig.getBoolean("spp_platform-android",
                        "init_live_chat_on_home_rendered",
                        true)) {
                    DynamicFeaturesReactPackage.provider.getDownloadSizes(listOf("livechat"), ModuleStatusCallback())
                }
            }
            HOME_DELAY_TASK_3 -> {
                AnrCommon.reportNativeEvents()
            }
            HOME_DELAY_TASK_4 -> runHomeRenderedTaskInMain()
            else -> TaskDebugView.show()

        }
    }

    private fun runHomeRenderedTaskInMain() {
        // Runs only while LiteWindowManager is waiting for focus; otherwise it just logs
        // StopDismissMessage.
        if (LiteWindowManager.waitingForFocus) {
            val activity = LiteWindowManager.currentActivity?.get()
            // Checks run in order and the first match wins: a null activity, then a focused decor
            // view, then a finishing or destroyed activity. A null result means the window may
            // still be shown.
            val stopMonitorReason: String? = when {
                activity == null -> "activity is null"
                activity.window.peekDecorView()?.hasWindowFocus() == true -> "activity got focus"
                activity.isFinishing || activity.isDestroyed -> "activity is finished"
                else -> null
            }

            // Any stop reason ends monitoring: the waiting flag is cleared and the pending
            // dismissTask is removed from the handler.
            if (stopMonitorReason != null || activity == null) {
                LogUtils.info("LiteWindowManager",StopReasonMessage(Ref.ObjectRef<String?>().also { it.element = stopMonitorReason }))
                LogUtils.debug(StopMonitorMessage)
                LiteWindowManager.waitingForFocus = false
                LiteWindowManager.handler.value.removeCallbacks(LiteWindowManager.dismissTask)
            } else {
                // The count defaults to 0 for an activity not yet in the cache. If maxShowTimes
                // were 2, the first two calls would show the window (counts 0 and 1) and the third
                // would only log ShowExceedMessage.
                val showCount = LiteWindowManager.activityCache[activity.toString()] ?: 0
                if (showCount >= LiteWindowConfig.maxShowTimes) {
                    LogUtils.info("LiteWindowManager", ShowExceedMessage(showCount, activity))
                } else {
                    // The count is keyed by the activity's string, as dismissTask keys it, and is
                    // bumped before the window is shown.
                    LiteWindowManager.activityCache.put(activity.toString(), showCount + 1)
                    LogUtils.debug(ShowTimeMessage(showCount, activity))
                    // The window lives for LiteWindowConfig.alive, and currentWindow keeps a
                    // reference to it through LiteWindowRef.
                    val window = LiteWindow(activity, LiteWindowManager.handler.value)
                    window.add(
                        LiteWindowManager.windowParams.value,
                        LiteWindowConfig.alive.toLong(),
                        LiteWindowManager.inputListener.value,
                        LiteWindowManager.windowStatus.value
                    )
                    LiteWindowManager.currentWindow = LiteWindowRef(window)
                }
            }
        } else {
            LogUtils.info("LiteWindowManager",StopDismissMessage)
        }
    }
}
