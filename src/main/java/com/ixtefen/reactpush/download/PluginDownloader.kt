/*
 * Extends the v4 PluginDownloader with per-plugin cancellation of ongoing downloads, an optional
 * skip when a bundle file already exists, and bundle verification with a strong hash.
 * downloadPlugin looks the plugin up in the loaded manifest, decides under a lock on
 * activeDownloads whether a new download may start, registers the listener, and queues a
 * PluginDownloadJob on TaskRunner. verifyBundle checks the downloaded bundle, records its
 * modification time in the BundleStore, and for 7z plugins writes the plugin into the temp
 * manifest before notifying the CompositeListener.
 */
package com.ixtefen.reactpush.download

import androidx.browser.a_2
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.BundleState
import com.ixtefen.reactpush.data.Plugin
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.util.DownloadException
import com.ixtefen.reactpush.util.DownloadTask
import com.ixtefen.reactpush.util.FileUtils2
import com.ixtefen.reactpush.util.TaskRunner
import com.ixtefen.reactpush.listener.SyncPipeline
import com.ixtefen.reactpush.v1.load.BundleLoader
import com.ixtefen.reactpush.v4.download.PluginDownloader.CompositeListener
import com.ixtefen.reactpush.v4.download.PluginDownloader.PluginBatchListener
import com.dalveren.app.application.ShopeeApplication
import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class PluginDownloader(
    bundleLoader: BundleLoader,
    val path: String,
    downloadPath: String,
    val store: BundleStore,
    syncPipeline: SyncPipeline,
    context: ShopeeApplication,
    enableInternalPipeline: Boolean,
    val cancelOngoing: Boolean,
    val strictMode: Boolean,
    val retryFailed: Boolean,
    val skipExisting: Boolean,
    val fixNullBundleMd5: Boolean
) : com.ixtefen.reactpush.v4.download.PluginDownloader(
    bundleLoader,
    path,
    downloadPath,
    store,
    syncPipeline,
    context,
    enableInternalPipeline
) {

    // Ongoing download tasks, keyed by plugin name
    val activeDownloads = HashMap<String, DownloadTask>()

    override fun downloadPlugin(pluginName: String, listener: PluginBatchListener, downloadMode: Int) {
        val bundleName = pluginName
        // If no manifest is loaded or it has no entry for this name, the listener gets error -24
        // and nothing is scheduled.
        val plugin = bundleLoader.manifest?.findPlugin(bundleName) ?: run {
            listener.onFailure(
                DownloadException(
                    -24,
                    "Manifest hasn't been loaded or is malformed"
                )
            )
            return
        }
        // Only mode 1 goes through the cancellation logic. In other modes mayDownloadManifest
        // stays false and the decision rests on addListener alone.
        val isNotBundleOnly = downloadMode == 1
        val mayDownloadManifest = AtomicBoolean(false)
        if (isNotBundleOnly) {
            synchronized(activeDownloads) {
                val activeDownload = activeDownloads[pluginName]
                // With cancelOngoing, a new download is allowed only when an existing task was
                // actually cancelled. If no task is active, the flag stays false.
                if (cancelOngoing) {
                    if (activeDownload != null && activeDownload.cancel(false)) {
                        PixelDensity.logger.info("Cancelled $pluginName's download")
                        activeDownloads.remove(pluginName)
                        mayDownloadManifest.set(true)
                    }
                } else {
                    // Without cancelOngoing, a new download is allowed by default. It is blocked
                    // only when a task exists and cancel(false) refuses to stop it.
                    mayDownloadManifest.set(true)
                    if (activeDownload != null && activeDownload.cancel(false)) {
                        PixelDensity.logger.info("Cancelled $pluginName's download")
                        activeDownloads.remove(pluginName)
                    } else if (activeDownload != null) {
                        PixelDensity.logger.info("Cannot reschedule download for $pluginName as it is already downloaded")
                        mayDownloadManifest.set(false)
                    }
                }
            }
        }
        // The download proceeds if either addListener returns true or the cancellation step
        // allowed it. For example, mode 1 without cancelOngoing and no active task always
        // proceeds.
        if (!addListener(pluginName, listener) && !mayDownloadManifest.get()) {
            PixelDensity.logger.info("An ongoing download exists. Ignore this download.")
            return
        }
        // Only existence is checked here, under bundleLoader.bundleDir, and the plugin's listeners
        // get onSuccess without the file being verified.
        if (skipExisting) {
            // The path is built by plain concatenation, so bundleDir must end with a separator.
            // For example, "/b/" and "cart" give "/b/cart.bundle".
            val activeBundleFile = File(bundleLoader.bundleDir + pluginName + ".bundle")
            if (activeBundleFile.exists()) {
                PixelDensity.logger.info("Bundle file exists for $pluginName. Skipping download.")
                CompositeListener(pluginName).onSuccess()
                return
            }
        }
        // The archive type is taken from zipUrl and passed to the job, which runs off the calling
        // thread.
        val is7z = plugin.zipUrl.endsWith(".7z")
        TaskRunner.execute(
            PluginDownloadJob(
                is7z,
                this,
                pluginName,
                plugin,
                isNotBundleOnly,
                downloadMode
            )
        )
    }

    override fun verifyBundle(
        pluginName: String,
        plugin: Plugin,
        compositeListener: CompositeListener
    ) {
        PixelDensity.logger.info("Verifying $pluginName's bundle file: Start")
        // The bundle is looked up under path, not under bundleLoader.bundleDir, which the skip
        // check uses.
        val bundleFile = File(path).resolve("$pluginName.bundle")
        // On a failed check, the event is tracked and the listener gets -43 before the bundle file
        // is deleted. Deletion errors are swallowed so they cannot replace the reported failure.
        if (!a_2.F(bundleFile, plugin.bundleStrongHashing)) {
            PixelDensity.logger.info("Verifying $pluginName's bundle file: Failure")
            PixelDensity.eventTracker.finishTrackWithDefaults(
                pluginName,
                -43,
                "Verify bundle file failed"
            )
            compositeListener.onFailure(
                DownloadException(
                    -43,
                    "$pluginName has invalid StrongHashing"
                )
            )
            try {
                FileUtils2.deleteRecursively(bundleFile)
            } catch (ignored: Exception) {
            }
            return
        }
        // The state is read, changed and saved under writeLock so concurrent updates to the bundle
        // state do not overwrite each other.
        synchronized(BundleState.writeLock) {
            val bundleState = store.loadState()
            bundleState.setBundleModifiedTime(pluginName, bundleFile.lastModified())
            store.saveState(bundleState)
        }
        if (plugin.zipUrl.endsWith(".7z")) {
            PixelDensity.logger.info(
                "Setting plugin manifest for ${plugin.plugin} on temp manifest, fix_null_bundle_md5: $fixNullBundleMd5"
            )
            // With fixNullBundleMd5, the read-modify-write of the temp manifest holds
            // tempManifestLock. Otherwise the same steps run without that lock.
            if (fixNullBundleMd5) {
                synchronized(store.tempManifestLock) {
                    val manifest = store.loadTempManifest()
                    manifest.replacePlugin(pluginName, plugin)
                    store.saveTempManifest(manifest)
                }
            } else {
                val manifest = store.loadTempManifest()
                manifest.replacePlugin(pluginName, plugin)
                store.saveTempManifest(manifest)
            }
        }
        // Listeners are notified only after the state and temp manifest writes have finished.
        compositeListener.onSuccess()
        PixelDensity.logger.info("Verifying $pluginName's bundle file: Success")
    }
}
