/*
 * Forwards image-load lifecycle events to a single pluggable IDREImageLoadMonitor. setMonitor
 * installs the receiver and turns isEnableMonitor on only when it is non-null, so every event
 * method returns at once while no monitor is set. Each event call runs inside safeRun, and an
 * image URL can be stored in and read back from an ImageView's tag.
 */
package com.dalveren.leego.render.common.monitor

import android.widget.ImageView

object DREImageLoadMonitor {
    private const val TAG = "DREImageLoadMonitor"
    private var monitor: IDREImageLoadMonitor? = null

    @JvmStatic
    var isEnableMonitor: Boolean = false
        private set

    @JvmStatic
    fun getOriginUrlFromTag(imageView: ImageView?): String {
        return try {
            // Returns an empty string for a null view or for a tag that is not a String; for
            // example, an Integer tag yields "".
            imageView ?: return ""
            val tag = imageView.tag
            if (tag != null && tag is String) tag else ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun onImageLoadFailed(imageUrl: String) {
        if (!isEnableMonitor) return
        safeRun {
            monitor?.onImageLoadFailed(imageUrl)
        }
    }

    @JvmStatic
    fun onImageLoadStart(imageUrl: String) {
        if (!isEnableMonitor) return
        safeRun {
            monitor?.onImageLoadStart(imageUrl)
        }
    }

    @JvmStatic
    fun onImageLoadSuccess(imageUrl: String, source: String) {
        if (!isEnableMonitor) return
        safeRun {
            monitor?.onImageLoadSuccess(imageUrl, source)
        }
    }

    @JvmStatic
    fun onItemCodeInit(imageUrl: String, type: String) {
        if (!isEnableMonitor) return
        safeRun {
            monitor?.onItemCodeInit(imageUrl, type)
        }
    }

    @JvmStatic
    fun onItemHasVisible(imageUrl: String) {
        if (!isEnableMonitor) return
        safeRun {
            monitor?.onItemHasVisible(imageUrl)
        }
    }

    @JvmStatic
    fun setMonitor(monitor: IDREImageLoadMonitor?) {
        this.monitor = monitor
        // Keeps the flag in step with the receiver, so passing null switches off every event
        // method.
        isEnableMonitor = monitor != null
    }

    @JvmStatic
    fun setOriginUrlToTag(imageUrl: String, imageView: ImageView) {
        // Writing the tag is skipped while no monitor is set, so getOriginUrlFromTag only sees a
        // URL written while monitoring was on.
        if (!isEnableMonitor) return
        safeRun {
            imageView.tag = imageUrl
        }
    }

    // Runs the block and swallows any exception so monitoring never breaks image loading
    private fun safeRun(function: () -> Unit) {
        try {
            function.invoke()
        } catch (e: Exception) {
        }
    }
}
