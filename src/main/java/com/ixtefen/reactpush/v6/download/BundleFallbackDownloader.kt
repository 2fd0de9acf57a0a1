/*
 * Downloads the full JS bundle for a BundleDiff, as the path taken when patching can't be used.
 * The constructor creates downloadDir and its "diff" subfolder. fallbackDownload either starts a
 * BundleDownloader with a BundleDownloadCallback, or counts the shared latch down at once; each of
 * these branches counts the latch down once for the diff. A failed download sets the shared
 * AtomicBoolean to false, so a caller that waits on the latch can read it to see whether some
 * fallback failed.
 */
package com.ixtefen.reactpush.v6.download

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleDiff
import com.ixtefen.reactpush.data.ReactBundle
import com.ixtefen.reactpush.util.BundleDownloader
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.FileSync
import com.ixtefen.reactpush.v2.sync.SyncCallback
import com.ixtefen.reactpush.v6.sync.BundleSyncListener
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.OkHttpClient

class BundleFallbackDownloader(
    val client: OkHttpClient,
    val baseDir: String,
    val downloadDir: String,
    val host: String,
    val ignoredPaths: Set<String>,
    val diffs: List<BundleDiff>,
    syncListener: BundleSyncListener
) {

    val syncConfig: SyncCallback = syncListener

    /**
     * Set in init to the "diff" folder under downloadDir, e.g. downloadDir "/d" gives "/d/diff".
     */
    val diffDir: String

    init {
        File(downloadDir).mkdirs()

        diffDir = File(downloadDir, "diff").path
        File(diffDir).mkdirs()
    }

    /**
     * Only the second element of diff.bundle is downloaded; the callback uses the first element
     * only for its name in logs.
     */
    fun fallbackDownload(diff: BundleDiff, latch: CountDownLatch, ab: AtomicBoolean) {
        // download js bundle
        val bundle = diff.bundle.second as ReactBundle?
        if (bundle != null && diff.hasJSChanged()) {
            PixelDensity.logger.info(
                "fallback, download js bundle for ${bundle.name} url ${bundle.url}"
            )
            // Archive path is downloadDir plus "<name>.bundle.7z", e.g. bundle "main" gives
            // "main.bundle.7z"; this path, downloadDir and the bundle url all go to
            // BundleDownloader.
            val zipFile = File(downloadDir, "${bundle.name}.bundle.7z").path
            BundleDownloader(
                client, zipFile, downloadDir, bundle.url,
                BundleDownloadCallback(diff, bundle, ab, latch)
            ).start()
        } else {
            // With no second bundle, or no JS change, nothing is downloaded, and the latch still
            // has to drop so waiters aren't held.
            latch.countDown()
        }
    }

    /**
     * Both outcomes end the tracker step and count the latch down, so one download releases
     * exactly one count.
     */
    private class BundleDownloadCallback(
        private val diff: BundleDiff,
        private val bundle: ReactBundle,
        private val ab: AtomicBoolean,
        private val latch: CountDownLatch
    ) : FileSync.DownloadListener {

        override fun onSuccess(file: File?) {
            PixelDensity.logger.info(
                "Bundle download succeed for ${(diff.bundle.first as ReactBundle).name}, url is ${bundle.url}"
            )
            // The file handed to onSuccess is deleted if it still exists.
            file?.let {
                if (file.exists()) {
                    file.delete()
                }
            }

            PixelDensity.batchTracker.endPluginStep(
                0,
                bundle.name, "", ""
            )
            latch.countDown()
        }

        override fun onFailure2(call: Call?, e: DownloadException) {
            PixelDensity.logger.info(
                "Bundle download failed for ${(diff.bundle.first as ReactBundle).name}, url is ${bundle.url}, error is ${e.localizedMessage}"
            )
            // Only a failure writes the flag; success leaves it as the caller set it.
            ab.set(false)
            PixelDensity.batchTracker.endPluginStep(
                -40,
                bundle.name, e.localizedMessage, bundle.url
            )
            latch.countDown()
        }
    }
}
