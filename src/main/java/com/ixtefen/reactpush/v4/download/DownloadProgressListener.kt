/*
 * Turns network progress for one plugin download into a 0–90 progress value and writes size and
 * timing into Ref holders shared with its creator. When the download reaches 100 percent, it
 * reports the download event once and moves tracking to the unzip stage.
 */
package com.ixtefen.reactpush.v4.download

import com.facebook.react.modules.network.ProgressListener
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.track.BundleStage
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class DownloadProgressListener(
        private val installStrategy: Int,
        private val compositeListener: PluginDownloader.CompositeListener,
        private val pluginName: String,
        private val contentLength: Ref.LongRef,
        private val downloadSize: Ref.LongRef,
        private val startDownload: Ref.LongRef,
        private val startInstall: Ref.LongRef) : ProgressListener {

    override fun onProgress(bytesRead: Long, totalBytes: Long, done: Boolean) {
        // Record the total bundle size on the first progress callback
        if (contentLength.element == 0L) {
            contentLength.element = totalBytes
            PixelDensity.eventTracker.updateBundleSize(pluginName, totalBytes)
        }
        // Track bundle downloading progress: 0 -> 90
        val progress = 100 * bytesRead / totalBytes
        var scaledProgress = (progress * 0.9f).roundToInt()
        if (scaledProgress < 0) scaledProgress = 0
        compositeListener.onProgress(scaledProgress)

        // Track bundle unzipping progress only when downloading is done
        if (progress >= 100) {
            // downloadSize stays zero until the first full callback, so the event is reported only
            // once.
            if (downloadSize.element == 0L) {
                downloadSize.element = totalBytes
                PixelDensity.reporter.reportEvent(pluginName, true, totalBytes, startDownload.element, System.currentTimeMillis(), installStrategy, 0, "", "")
                PixelDensity.eventTracker.finishAndSetStep(pluginName, BundleStage.UNZIP_BUNDLE, "Download succeed")
            }
            // This is overwritten on every callback at 100 percent, so install timing starts from
            // the last one.
            startInstall.element = System.currentTimeMillis()
        }
    }
}
