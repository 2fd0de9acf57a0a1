/*
 * Plugs image monitoring into the module system. It exposes the Glide listener object as the event
 * hook and builds an ImageTaskProvider from the async-task launch flag and the image monitor
 * config. It also owns the observer that stage listeners register with, and reports finished
 * ImageInfo2 records through PbReporter.
 */
package com.dalveren.luban.module.image.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.image.ImageReportable
import com.dalveren.luban.api.image.ImageStageListener
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.observer.ObserverBase
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.image.business.glide.GlideApmImageEventListener
import com.dalveren.luban.module.image.data.ImagePbInfo
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.report.reporter_pb.PbReporter
import com.dalveren.sz.picuploadsdk.Logger2

class ImageModule : ImageModuleApi, Module {
    override fun install() {
        LLog.verbose(TAG, "ImageModule install")
    }

    /**
     * Each call builds a new provider from whatever values the launch flag and the config hold at
     * that moment.
     */
    override fun taskFactory(): TaskProvider {
        return ImageTaskProvider(
            LaunchHelper.isApm2CreateTaskAsyncEnable,
            CcmsApmConfig.imageMonitor
        )
    }

    override fun taskFactories(): List<TaskProvider>? = null

    override val imageEventListener: ImageReportable
        get() = GlideApmImageEventListener

    /**
     * ApmImageEventListener sends DECODE and DOWNLOAD stage callbacks to the imageObserver of
     * whatever ImageModuleApi SpearStore resolves.
     */
    override val imageObserver: ObserverBase<ImageStageListener> =
        ObserverBase()

    /**
     * Reports only when hostBridge is null or not debuggable; in a debuggable host it only logs.
     * It uses the same Logger2 toggle and sample rate as ApmImageEventListener.
     */
    override fun report(imageInfo: ImageInfo2) {
        if (AppUtils2.hostBridge?.isDebuggable() == true) {
            LLog.verbose(TAG, "Image Monitor is in inner reporting model")
        } else {
            PbReporter.report(
                task = ImagePbInfo(imageInfo),
                toggle = Logger2.toggleOn,
                sampleRate = Logger2.sampleRate
            )
        }
    }

    companion object {
        private const val TAG = "IMAGE_Module"
    }
}
