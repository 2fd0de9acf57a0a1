/*
 * Handles the end of a plugin download started by PluginDownloadJob. On success it drops the
 * active-download entry, repairs permissions on the extracted files of a 7z archive when needed,
 * reads the manifest into the plugin, verifies the bundle and reports install timing. If an
 * IOException occurs, it either deletes the extracted files and fails with -40 (when
 * owner.strictMode is set) or still verifies. On failure it ends tracking, notifies the listener,
 * deletes downloaded and extracted files, and reports the failed download using the Ref.LongRef
 * values written by DownloadProgressListener. The archive and manifest file are deleted on both
 * paths.
 */
package com.ixtefen.reactpush.download

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.util.FileSync.DownloadListener
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.v4.download.PluginDownloader.CompositeListener
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call

internal class UnzipResultCallback(
    private val owner: PluginDownloader,
    private val plugin: Plugin,
    private val pluginName: String,
    private val callback: CompositeListener,
    private val zipFile: File,
    private val manifestFile: File,
    private val bundleFile: File,
    private val stringsFile: File,
    private val contentLength: Ref.LongRef,
    private val downloadStartTime: Ref.LongRef,
    private val trackId: Int,
    private val is7z: Boolean,
    private val installStartTime: Ref.LongRef
) : DownloadListener {
    override fun onSuccess(file: File) {
        // Removed first, under the lock used when the entry was added, so the plugin stops
        // counting as downloading even if verification throws.
        synchronized(owner.activeDownloads) {
            owner.activeDownloads.remove(pluginName)
        }
        try {
            if (is7z) {
                // The permission repair runs only for 7z, only when owner.retryFailed is set, and
                // only if the manifest is unreadable. Each file is tried separately, so one
                // failure does not skip the others.
                if (owner.retryFailed) {
                    if (!manifestFile.canRead()) {
                        PixelDensity.logger.info("manifestFile can't read, enableFix7zPermission: ${owner.retryFailed}, pluginName: $pluginName, manifestFile path: ${manifestFile.path}")
                        // Restore read permission on the extracted files
                        try {
                            FileUtils2.makeWritable(manifestFile)
                        } catch (e: Throwable) {
                            PixelDensity.logger.error(e)
                        }
                        try {
                            FileUtils2.makeWritable(stringsFile)
                        } catch (e: Throwable) {
                            PixelDensity.logger.error(e)
                        }
                        try {
                            FileUtils2.makeWritable(bundleFile)
                        } catch (e: Throwable) {
                            PixelDensity.logger.error(e)
                        }
                        // A manifest that is still unreadable is only logged; the manifest read
                        // below proceeds regardless.
                        if (!manifestFile.canRead()) {
                            PixelDensity.logger.info("manifestFile add read permission failed, pluginName: $pluginName, manifestFile path: ${manifestFile.path}")
                        }
                    }
                }
                val newManifest = FileUtils2.readPluginManifest(manifestFile)
                plugin.updateWithPluginManifest(newManifest)
            }
            owner.verifyBundle(pluginName, plugin, callback)
            // installStartTime was set by DownloadProgressListener when progress reached 100.
            PixelDensity.reporter.reportProgress(installStartTime.element, System.currentTimeMillis(), pluginName, true)

        } catch (e: IOException) {
            // Only IOException is handled here. Other exceptions skip this reporting but still
            // pass through the finally cleanup.
            PixelDensity.logger.error(e)
            PixelDensity.logger.info("failed to unzip file occur OnResponse: enable fix7zError: ${owner.strictMode}, pluginName: $pluginName, manifestFile path: ${manifestFile.path}")
            if (owner.strictMode) {
                try {
                    FileUtils2.deleteRecursively(bundleFile)
                } catch (ignore: Exception) {
                }
                try {
                    FileUtils2.deleteRecursively(stringsFile)
                } catch (ignore: Exception) {
                }
                callback.onFailure(DownloadException(-40, "$pluginName unzip error"))
            } else {
                // Without strictMode, the bundle is verified anyway, leaving verifyBundle to judge
                // whatever files were extracted.
                owner.verifyBundle(pluginName, plugin, callback)
            }
            PixelDensity.reporter.reportProgress(installStartTime.element, System.currentTimeMillis(), pluginName, false)
        } finally {
            // Runs on success and failure alike. For 7z the manifest was already read into plugin,
            // so the file is no longer needed.
            try {
                FileUtils2.deleteRecursively(zipFile)
            } catch (ignore: Exception) {
            }
            try {
                FileUtils2.deleteRecursively(manifestFile)
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onFailure2(call: Call?, e: DownloadException) {
        synchronized(owner.activeDownloads) {
            owner.activeDownloads.remove(pluginName)
        }
        // call may be null, in which case the text ends in "null".
        val downloadUrl = "DownloadUrl: ${call?.request()?.url}"

        PixelDensity.eventTracker.endTrack(e.code, pluginName, e.message, downloadUrl)
        callback.onFailure(e)

        try {
            FileUtils2.deleteRecursively(zipFile)
        } catch (ignore: Exception) {
        }
        try {
            FileUtils2.deleteRecursively(manifestFile)
        } catch (ignore: Exception) {
        }

        try {
            FileUtils2.deleteRecursively(bundleFile)
        } catch (ignore: Exception) {
        }
        PixelDensity.logger.info("failed to unzip file: enable fix7zError: ${owner.strictMode}, pluginName: $pluginName, manifestFile path: ${manifestFile.path}")
        // The strings directory is removed only under strictMode, while the zip, manifest and
        // bundle files are deleted in every case.
        if (owner.strictMode) {
            try {
                FileUtils2.deleteRecursively(stringsFile)
            } catch (ignore: Exception) {
            }
        }
        // contentLength stays 0 if the progress listener never ran, so the event then reports a
        // zero size.
        PixelDensity.reporter.reportEvent(
            pluginName,
            false,
            contentLength.element,
            downloadStartTime.element,
            System.currentTimeMillis(),
            trackId,
            e.code,
            e.message,
            downloadUrl
        )
    }
}
