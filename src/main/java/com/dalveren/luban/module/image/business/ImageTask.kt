/*
 * Runs as the image module's task and copies its property's toggle and its sample rate into
 * Logger2, which the image reporting paths pass on to PbReporter. When it runs on the main thread,
 * the work is wrapped in Tracer begin and end calls.
 */
package com.dalveren.luban.module.image.business

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer
import com.dalveren.sz.picuploadsdk.Logger2

class ImageTask(property: TaskProperty) : BaseTask(property) {

    override fun run() {
        // Comparing the main looper with the current one tells whether run is on the main thread;
        // Tracer spans are recorded only in that case.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/image/business/ImageTask", "runnable")
        }
        LLog.verbose(TAG, "ImageTask run $property")
        Logger2.toggleOn = property.toggleOn
        Logger2.sampleRate = getSampleRate()
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/image/business/ImageTask", "runnable")
        }
    }

    companion object {
        private const val TAG = "IMAGE_Task"
    }
}
