/*
 * Installs one plugin bundle, reusing a zip already on disk when a_2.F returns true for it and
 * otherwise starting a fresh download. The reuse path unzips into the plugin directory, verifies
 * the bundle and returns. If that fails, it removes the partial bundle, records an error code and
 * falls through to the download path. The zip is deleted whenever run leaves the check-and-unzip
 * block. For a new download, the progress listener and the completion callback receive the same
 * Ref holders, so timings and sizes written by one are visible to the other.
 */
package com.ixtefen.reactpush.v4.download

import androidx.browser.a_2
import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.CancellableDownload
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.getAvailableBytes
import java.io.File
import kotlin.jvm.internal.Ref

class PluginDownloadTask(
        private val owner: PluginDownloader,
        private val pluginName: String,
        private val plugin: Plugin,
        private val showProgress: Boolean,
        private val installStrategy: Int) : Runnable {

    override fun run() {
        val downloadPath = File(owner.downloadPath, "$pluginName.zip")
        val pluginPath = File(owner.pluginDirectory, "$pluginName.bundle")

        val listener = owner.CompositeListener(pluginName)

        val startDownload = Ref.LongRef()
        val startInstall = Ref.LongRef()
        val contentLength = Ref.LongRef()
        val downloadSize = Ref.LongRef()

        try {
            val fileCurrentCheck = a_2.F(downloadPath, plugin.zipStrongHashing)

            // Unzip the verified file, then verify the bundle file.
            if (fileCurrentCheck) {
                try {
                    PixelDensity.eventTracker.finishAndSetStep(pluginName, BundleStage.UNZIP_BUNDLE, "Zip file existed")
                    startInstall.element = System.currentTimeMillis()
                    FileUtils2.unzipFile(downloadPath, owner.pluginDirectory)
                    owner.verifyBundle(pluginName, plugin, listener)
                    PixelDensity.reporter.reportProgress(startInstall.element, System.currentTimeMillis(), pluginName, false)
                    return
                } catch (e: Exception) {
                    // On failure the bundle is downloaded again below
                    val occupiedSize: Long = if (pluginPath.exists()) pluginPath.length() else 0
                    try {
                        FileUtils2.deleteRecursively(pluginPath)
                    } catch (ioe: Exception) {
                        // Ignore a failed delete
                    }
                    PixelDensity.logger.error(e)
                    if (startInstall.element != 0L) {
                        PixelDensity.reporter.reportProgress(startInstall.element, System.currentTimeMillis(), pluginName, false)
                    }
                    // For example, 50 MB free, a 10 MB bundle and the message "checksum mismatch"
                    // give -40; too little space, or a "No space left" message in any letter case,
                    // gives -41.
                    if (getAvailableBytes() > occupiedSize && !(e.message ?: "").contains("No space left", true)) {
                        PixelDensity.eventTracker.finishTrackWithDefaults(pluginName, -40, "Unzip error")
                    } else {
                        PixelDensity.eventTracker.finishTrackWithDefaults(pluginName, -41, e.message)
                    }
                }
            }
        } finally {
            // This runs even after the early return, so a reused zip is removed once it is
            // installed.
            try {
                FileUtils2.deleteRecursively(downloadPath)
            } catch (e: Exception) {
                // Do nothing here
            }

        }
        PixelDensity.eventTracker.finishAndSetStep(pluginName, BundleStage.DOWNLOAD_BUNDLE)

        val progressListener = DownloadProgressListener(installStrategy, listener, pluginName, contentLength, downloadSize, startDownload, startInstall)

        val callback = BundleDownloadCallback(owner, plugin, pluginName, listener, downloadPath, pluginPath, contentLength, startDownload, installStrategy, startInstall)

        val job = CancellableDownload(OkHttpClientProvider.getOkHttpClient(), downloadPath.path, owner.pluginDirectory, plugin.zipUrl, callback, showProgress, progressListener)
        // This is set before the job starts so the listener's download report has a start time.
        startDownload.element = System.currentTimeMillis()
        // The job is registered under the map's lock before it starts, so it can be found by
        // plugin name while it runs.
        synchronized(owner.activeJobs) {
            owner.activeJobs.put(pluginName, job)
        }
        job.start()
    }
}
