/*
 * Receives the outcome of one plugin bundle download and finishes the job for either result. Both
 * paths first remove the plugin's entry from the downloader's activeJobs under that map's own
 * lock, so isDownloading turns false and a later request can schedule the plugin again. On success
 * it passes the bundle to the downloader's verifyBundle, which notifies the waiting listeners. On
 * failure it tells the listener directly, records tracking data and deletes the partial files. The
 * Ref fields are mutable holders whose current values are read when the callback runs.
 */
package com.ixtefen.reactpush.v4.download

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.getAvailableBytes
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import unnamed.StringBuilders

// Handles the end of a plugin bundle download.
class BundleDownloadCallback(
    val downloader: PluginDownloader,
    val plugin: Plugin,
    val pluginName: String,
    val listener: PluginDownloader.CompositeListener,
    val archiveFile: File,
    val tempFile: File,
    val unzipFlag: Ref.LongRef,
    val spaceFlag: Ref.LongRef,
    val startTime: Int,
    val trackFlag: Ref.LongRef
) : FileSync.DownloadListener {

    override fun onSuccess(file: File) {
        // activeJobs is a plain HashMap, so every access locks the map object itself, as
        // downloadPlugin and ListenerRegistration.cancel also do.
        synchronized(this.downloader.activeJobs) {
            this@BundleDownloadCallback.downloader.activeJobs.remove(this@BundleDownloadCallback.pluginName)
        }
        try {
            // verifyBundle reports success or failure to the CompositeListener, which passes the
            // result on to every listener waiting for this plugin.
            this@BundleDownloadCallback.downloader.verifyBundle(
                this@BundleDownloadCallback.pluginName,
                this@BundleDownloadCallback.plugin,
                this@BundleDownloadCallback.listener
            )
            // This is reported as true whenever verifyBundle returns without an IOException, even
            // when verification failed and listeners were told so.
            PixelDensity.reporter.reportProgress(
                this@BundleDownloadCallback.trackFlag.element,
                System.currentTimeMillis(),
                this@BundleDownloadCallback.pluginName,
                true
            )
        } catch (ioException: IOException) {
            PixelDensity.logger.error(ioException)
            PixelDensity.reporter.reportProgress(
                this@BundleDownloadCallback.trackFlag.element,
                System.currentTimeMillis(),
                this@BundleDownloadCallback.pluginName,
                false
            )
            // Zero free bytes is treated as the cause and gives code -41 with "Unzip no space";
            // any other amount gives the generic -40.
            if (getAvailableBytes() == 0L) {
                PixelDensity.eventTracker.finishTrackWithDefaults(
                    this@BundleDownloadCallback.pluginName,
                    -41,
                    "Unzip no space"
                )
            } else {
                PixelDensity.eventTracker.finishTrackWithDefaults(
                    this@BundleDownloadCallback.pluginName,
                    -40
                )
            }
        } finally {
            // The archive is deleted on every path, including after an exception, and a failed
            // delete is swallowed so it cannot replace the outcome above.
            try {
                FileUtils2.deleteRecursively(this@BundleDownloadCallback.archiveFile)
            } catch (e: Exception) {
            }
        }
    }

    override fun onFailure2(call: Call?, exception: DownloadException) {
        synchronized(this.downloader.activeJobs) {
            this@BundleDownloadCallback.downloader.activeJobs.remove(this@BundleDownloadCallback.pluginName)
        }
        // The text is "DownloadUrl: " followed by the request URL; call may be null, so the URL is
        // read through safe calls.
        val downloadUrl = StringBuilders.of("DownloadUrl: ").append(call?.request()?.url)
            .toString()
        PixelDensity.eventTracker.endTrack(
            exception.code,
            this.pluginName,
            exception.message,
            downloadUrl
        )
        // Here the failure goes to the listener directly, not through verifyBundle.
        this.listener.onFailure(exception)
        // The archive and the temp file each get their own try, so a failure deleting one does not
        // stop the other from being deleted.
        try {
            FileUtils2.deleteRecursively(this@BundleDownloadCallback.archiveFile)
        } catch (e: Exception) {
        }
        try {
            FileUtils2.deleteRecursively(this@BundleDownloadCallback.tempFile)
        } catch (e: Exception) {
        }
        // The success flag is false, the unzip, space and start values come from the holders
        // shared with the download setup, and the final text argument is empty.
        PixelDensity.reporter.reportEvent(
            this.pluginName,
            false,
            this.unzipFlag.element,
            this.spaceFlag.element,
            System.currentTimeMillis(),
            this.startTime,
            exception.code,
            exception.message, ""
        )
    }
}
