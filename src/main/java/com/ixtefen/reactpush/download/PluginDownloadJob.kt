/*
 * Installs one plugin. If an archive already on disk passes the hash check, it is extracted and
 * verified without network access; otherwise it is deleted and downloaded again. Zip archives are
 * unpacked directly, while 7z archives are extracted, their manifest is read into the plugin, and
 * the manifest file is then removed. For a download, the job builds an UnzipResultCallback and a
 * DownloadProgressListener that share the same Ref.LongRef timing and size holders. It then
 * registers the downloader in owner.activeDownloads under the bundle name and starts it; the
 * callback later removes that entry and finishes installation.
 */
package com.ixtefen.reactpush.download

import androidx.browser.a_2
import com.facebook.react.modules.network.OkHttpClientProvider
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.track.BundleStage
import com.ixtefen.reactpush.util.BundleDownloader
import com.ixtefen.reactpush.util.CancellableDownload
import com.ixtefen.reactpush.util.DownloadTask
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.getAvailableBytes
import java.io.File
import kotlin.jvm.internal.Ref

internal class PluginDownloadJob(
    private val is7z: Boolean,
    private val owner: PluginDownloader,
    private val pluginName: String,
    private val plugin: Plugin,
    private val resumable: Boolean,
    private val trackId: Int,
) : Runnable {

    override fun run() {
        val bundle = pluginName
        // The archive lives under downloadPath while extracted files go under path. The name
        // depends on format: bundle foo gives foo.plugin.7z or foo.zip.
        val zipFile = File(owner.downloadPath, if (is7z) "$bundle.plugin.7z" else "$bundle.zip")
        val manifestFile = File(owner.path, "$bundle.manifest.json")
        val bundleFile = File(owner.path, "$bundle.bundle")
        val stringsFile = File(owner.path, "strings/@shopee-rn/$bundle")

        val callback = owner.CompositeListener(bundle)

        // These holders must be the same instances passed to both the listener and the callback,
        // because one writes values the other reports.
        val startDownloadTime = Ref.LongRef()
        val startInstallTime = Ref.LongRef()
        val contentLength = Ref.LongRef()
        val downloadSize = Ref.LongRef()

        try {
            try {
                // When this check on the archive and plugin.zipStrongHashing returns true, the
                // existing archive is reused. Otherwise control falls through to the download
                // below.
                if (a_2.F(zipFile, plugin.zipStrongHashing)) {
                    PixelDensity.logger.info(plugin.plugin + "'s zip/7z found. Proceed to extract")
                    PixelDensity.eventTracker.finishAndSetStep(bundle, BundleStage.UNZIP_BUNDLE, "Zip file existed")

                    startInstallTime.element = System.currentTimeMillis()
                    if (is7z) {
                        FileUtils2.extract7z(zipFile.absolutePath, owner.path)

                        val newManifest = FileUtils2.readPluginManifest(manifestFile)
                        plugin.updateWithPluginManifest(newManifest)

                        owner.verifyBundle(bundle, plugin, callback)

                        if (manifestFile.exists()) {
                            manifestFile.delete()
                        }
                    } else {
                        FileUtils2.unzipFile(zipFile, owner.path)
                        owner.verifyBundle(bundle, plugin, callback)
                    }

                    PixelDensity.reporter.reportProgress(startInstallTime.element, System.currentTimeMillis(), bundle, false)

                    try {
                        FileUtils2.deleteRecursively(zipFile)
                    } catch (ignore: Exception) {
                    }
                    // Early return: the archive was extracted and verified, so no download is
                    // started.
                    return
                }
            } catch (e: Exception) {
                // Measured before the bundle is deleted, so the free-space comparison below can
                // use it.
                val bundleFileSize = if (bundleFile.exists()) {
                    bundleFile.length()
                } else 0L

                try {
                    FileUtils2.deleteRecursively(bundleFile)
                } catch (ignore: Exception) {
                }

                PixelDensity.logger.error(e)

                // A nonzero start time means the archive check passed and extraction began, so
                // only then is install timing reported.
                if (startInstallTime.element != 0L) {
                    PixelDensity.reporter.reportProgress(startInstallTime.element, System.currentTimeMillis(), bundle, false)
                }

                // Code -41 marks a likely out-of-space failure: free bytes no larger than the
                // removed bundle, or an error message mentioning no space left. Any other failure
                // gets -40. Either way, execution continues to a fresh download.
                if (getAvailableBytes() <= bundleFileSize || e.message.orEmpty().contains("No space left", ignoreCase = true)) {
                    PixelDensity.eventTracker.finishTrackWithDefaults(bundle, -41, e.message)
                } else {
                    PixelDensity.eventTracker.finishTrackWithDefaults(bundle, -40, "Unzip error")
                }
            }
        } catch (e: Throwable) {
            // Only Throwables that are not Exceptions, or anything thrown by the inner handler
            // itself, reach here. The archive is removed and the error is rethrown, so no download
            // starts.
            try {
                FileUtils2.deleteRecursively(zipFile)
            } catch (ignore: Exception) {
            }
            throw e
        }

        // No usable archive on disk, or extracting it failed: download it again
        try {
            FileUtils2.deleteRecursively(zipFile)
        } catch (ignore: Exception) {
        }
        PixelDensity.eventTracker.finishAndSetStep(bundle, BundleStage.DOWNLOAD_BUNDLE)

        val fileDownloadCallback = UnzipResultCallback(
            owner,
            plugin,
            pluginName,
            callback,
            zipFile,
            manifestFile,
            bundleFile,
            stringsFile,
            contentLength,
            startDownloadTime,
            trackId,
            is7z,
            startInstallTime
        )

        val myProgressListener = DownloadProgressListener(trackId, callback, bundle, contentLength, downloadSize, startDownloadTime, startInstallTime)

        // 7z archives use BundleDownloader and zips use CancellableDownload. Both get React
        // Native's shared OkHttp client, the same callback and listener, and the resumable flag.
        val downloader: DownloadTask = if (is7z) BundleDownloader(
            OkHttpClientProvider.getOkHttpClient(),
            zipFile.path, owner.path, plugin.zipUrl, fileDownloadCallback, resumable, myProgressListener
        ) else CancellableDownload(
            OkHttpClientProvider.getOkHttpClient(),
            zipFile.path, owner.path, plugin.zipUrl, fileDownloadCallback, resumable, myProgressListener
        )

        // Set just before start, so the reported download time excludes the setup above.
        startDownloadTime.element = System.currentTimeMillis()
        // Registered under the lock before start(), so the entry exists before UnzipResultCallback
        // removes it under the same lock.
        synchronized(owner.activeDownloads) {
            owner.activeDownloads.put(bundle, downloader)
        }
        downloader.start()
    }
}
