/*
 * Plugs page-loading monitoring into the module system: install registers a debug button,
 * taskFactory supplies the provider that creates monitoring tasks from launch flags and remote
 * config, and a click on the debug button shows the last page info cached by
 * PageLoadingDetector.finishPageLoading.
 */
package com.dalveren.luban.module.pageloading.business

import android.view.View
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.pageloading.PageLoadingModuleApi
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.pageloading.data.PageLoadingInfo
import com.dalveren.luban.module.task.TaskProvider

class PageLoadingModule : PageLoadingModuleApi, Module {
    override fun install() {
        LLog.v(TAG, "PageLoadingModule install")
        try {
            if (LaunchHelper.isDebugMode) {
                // Only in debug mode; failures are printed and do not stop installation.
                UiModuleHolder.uiModule?.updateButton(ButtonItem("PAGE_LOADING"), false)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun taskFactory(): TaskProvider {
        // The flags and config are read on each call, so the provider gets their current values.
        return PageLoadingTaskProvider(
            LaunchHelper.pageLoadingMonitorOn,
            LaunchHelper.pageMonitorNewDetectionAlgorithm,
            CcmsApmConfig.pageMonitor
        )
    }

    /**
     * Only the single provider from taskFactory is offered.
     */
    override fun taskFactories(): List<TaskProvider>? = null

    companion object {
        private const val TAG = "PAGE_LOADING_Module"

        /** The PAGE_LOADING debug button's click: shows the cached page loading details. */
        @JvmStatic
        fun handleClick(uiModule: UIModuleApi, view: View?) {
            // A null view ends the click with no action.
            PageLoadingModule().onDebugButtonClickInternal(uiModule, view ?: return)
        }
    }

    // Shows the cached page loading details in the debug window.
    private fun onDebugButtonClickInternal(uiModule: UIModuleApi, view: View) {
        // Expects a PageLoadingInfo cached under PAGE_LOADING, which is stored only in debug mode
        // after a page finishes; with none cached the cast throws.
        val pageInfo = uiModule.getCache<PageLoadingInfo>("PAGE_LOADING") as PageLoadingInfo
        // Without an application context nothing is shown.
        AppContext.context?.let { context ->
            uiModule.showApmDetails(context, pageInfo)
        }
    }
}
