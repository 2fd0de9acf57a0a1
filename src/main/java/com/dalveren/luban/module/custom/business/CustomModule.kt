/*
 * Plugs custom metrics into the host module system. install adds a CUSTOM button to the debug
 * window when that window is enabled, and taskFactories supplies two task providers, one for
 * custom events and one for the custom dashboard, each built from a launch switch and its remote
 * config. The API methods hand out new event buffers, dashboard events and a React package.
 * reportDataRate packs image, GIF, video and texture sampling figures into one event of type 9017
 * as ordered values and then starts it.
 */
package com.dalveren.luban.module.custom.business

import com.facebook.react.ReactPackage
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.custom.CustomDashboardProvider
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.custom.TraceTaskType
import com.dalveren.luban.api.ui.ButtonItem
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.debugwindow.UiModuleHolder
import android.view.View
import com.dalveren.luban.api.ui.UIModuleApi
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.custom.business.bridge.impl.CustomEventFeaturesPackage
import com.dalveren.luban.module.custom.business.customdashboard.CustomDashboardTaskProvider
import com.dalveren.luban.module.custom.data.CustomDataBuffer
import com.dalveren.luban.module.custom.data.CustomInfo
import com.dalveren.luban.module.custom.data.customdashboard.CustomEvent
import com.dalveren.luban.module.task.TaskProvider

class CustomModule: Module, CustomModuleApi {

    companion object {
        private const val TAG = "CUSTOM_Module"

        /** The CUSTOM debug button's click: shows the cached custom event info. */
        @JvmStatic
        fun handleClick(api: UIModuleApi, view: View?) {
            // A cached value that is not a CustomInfo makes this cast throw; a missing value
            // passes null to showApmDetails.
            val info = api.getCache("CUSTOM") as CustomInfo?
            AppContext.context?.let {
                api.showApmDetails(it, info)
            }
        }
    }

    override fun install() {
        LLog.v(TAG, "CustomModule install")
        // Any Throwable while adding the button is printed and swallowed, so install itself never
        // fails.
        try {
            if (LaunchHelper.isDebugWindowEnabled) {
                // No UI module means no button is added.
                UiModuleHolder.uiModule?.let { api ->
                    api.updateButton(ButtonItem("CUSTOM") { _ ->
                        // Shows the cached custom event info in the debug window
                        val info = api.getCache("CUSTOM") as CustomInfo?
                        AppContext.context?.let {
                            api.showApmDetails(it, info)
                        }
                    }, false)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun taskFactory(): TaskProvider? {
        // Always null; this module's providers come only from taskFactories.
        return null
    }

    override fun taskFactories(): List<TaskProvider> {
        return mutableListOf<TaskProvider>().apply {
            // The custom event provider comes first and the dashboard provider second.
            add(CustomTaskProvider(LaunchHelper.customMonitorOn, CcmsApmConfig.customEventMonitor))
            add(CustomDashboardTaskProvider(LaunchHelper.customDashboardMonitorOn, CcmsApmConfig.customDashboardMonitor))
        }
    }

    override fun customDashboardEvent(
        eventId: Int,
        eventName: String,
        linkAPMMetricType: TraceTaskType
    ): CustomDashboardProvider? {
        // Any failure while creating the event is swallowed and reported to the caller as null.
        return try {
            CustomEvent.CustomEventFactory.create(eventId, eventName, linkAPMMetricType)
        } catch (e:Throwable) {
            null
        }
    }

    override fun newEvent(eventType: Int): CustomMetricRecorder {
        // Each call returns a fresh buffer; values recorded on it are not shared with other calls.
        return CustomDataBuffer(eventType)
    }

    override fun provideCustomFeaturesReactPackage(): ReactPackage? {
        return CustomEventFeaturesPackage()
    }

    override fun reportDataRate(
        gifRateLow: Boolean,
        gifSizeLow: Boolean,
        isGifOutOfBounds: Boolean,
        gifBounds: Int,
        videoRateLow: Boolean,
        videoSizeLow: Boolean,
        videoCommonRate: Int,
        textureSampled: Boolean,
        textureOutOfBounds: Int,
        eglImageSampled: Boolean,
        eglImageOutOfBounds: Int,
        imageSampled: Boolean,
        imageOutOfBounds: Int,
        webpSampled: Boolean,
        webpOutOfBounds: Int,
        isFirstTrim: Boolean?,
    ) {

        // A null argument falls back to whether the app is still launching.
        val firstTrim = isFirstTrim ?: LaunchTimeProvider.IS_LAUNCHING

        // The values are positional, 16 in all: booleans are recorded as 1.0 or 0.0 and counts as
        // doubles, so reordering these calls changes what each slot means. The block runs on
        // whatever recordValue returns.
        newEvent(9017).recordValue(if (gifRateLow) 1.0 else 0.0).run {
            recordValue(if (gifSizeLow) 1.0 else 0.0)
            recordValue(if (isGifOutOfBounds) 1.0 else 0.0)
            recordValue(gifBounds.toDouble())

            recordValue(if (videoRateLow) 1.0 else 0.0)
            recordValue(if (videoSizeLow) 1.0 else 0.0)
            recordValue(videoCommonRate.toDouble())

            recordValue(if (textureSampled) 1.0 else 0.0)
            recordValue(textureOutOfBounds.toDouble())

            recordValue(if (eglImageSampled) 1.0 else 0.0)
            recordValue(eglImageOutOfBounds.toDouble())

            recordValue(if (imageSampled) 1.0 else 0.0)
            recordValue(imageOutOfBounds.toDouble())

            recordValue(if (webpSampled) 1.0 else 0.0)
            recordValue(webpOutOfBounds.toDouble())

            recordValue(if (firstTrim) 1.0 else 0.0)
            // Called only after all 16 values have been recorded.
            start()
        }
    }
}
