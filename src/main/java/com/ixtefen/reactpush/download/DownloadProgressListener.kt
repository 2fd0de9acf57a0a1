/*
 * Turns byte-level download progress into the overall percentage reported to the plugin's
 * CompositeListener, and records the download-complete event once the whole body has been read.
 * The Ref.LongRef holders are shared with PluginDownloadJob and UnzipResultCallback, so the
 * content length, downloaded size and install start time set here are read later by that callback.
 */
package com.ixtefen.reactpush.download

import com.facebook.react.modules.network.ProgressListener
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.v4.download.PluginDownloader.CompositeListener
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class DownloadProgressListener(
    private val trackId: Int,
    private val callback: CompositeListener,
    private val pluginName: String,
    private val contentLength: Ref.LongRef,
    private val downloadSize: Ref.LongRef,
    private val startDownloadTime: Ref.LongRef,
    private val startInstallTime: Ref.LongRef
) : ProgressListener {
    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        if (this.contentLength.element == 0L) {
            this.contentLength.element = contentLength
        }

        // Integer percentage of the whole body. For example, 512 of 2048 bytes gives 25, which
        // becomes 23 after the 0.9 scale because 22.5 rounds up.
        val progress = (100 * bytesRead) / contentLength
        // Downloading covers the first 90% of the overall progress
        val progressNew = (progress * 0.9f).roundToInt()
        callback.onProgress(if (progressNew < 0) 0 else progressNew)
        if (progress >= 100) {
            // downloadSize works as a once-only flag, so the success event and the stage change
            // fire a single time even if progress reports 100 again.
            if (downloadSize.element == 0L) {
                downloadSize.element = contentLength
                PixelDensity.reporter.reportEvent(pluginName, true, contentLength, startDownloadTime.element, System.currentTimeMillis(), trackId, 0, "", "")
                PixelDensity.eventTracker.finishAndSetStep(pluginName, BundleStage.UNZIP_BUNDLE, "Download succeed")
            }
            startInstallTime.element = System.currentTimeMillis()
        }
    }
}
