/*
 * Reports the outcome of a group of plugin downloads to one callback once a latch opens, reading a
 * shared success flag and exception holder. On success it may start a bundle sync, either by
 * starting a service in the app's own package when debugMode is set or by calling the sync
 * pipeline directly. Any exception thrown while waiting, notifying or syncing is turned into a
 * DownloadException with code -30.
 */
package com.ixtefen.reactpush.v4.download

import android.content.Intent
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.util.DownloadException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class DownloadCompletionTask(private val pluginNames: List<String>,
                             private val countDownLatch: CountDownLatch,
                             private val success: AtomicBoolean,
                             private val listener: PluginDownloader.PluginDownloadCallback,
                             private val downloader: PluginDownloader,
                             private val exception: Ref.ObjectRef<*>) : Runnable {

    override fun run() {
        PixelDensity.logger.info("grouping job finished, plugin: ${pluginNames.joinToString(", ")}.")
        try {
            // Blocks this thread until the latch reaches zero, so success and exception are read
            // only after that.
            countDownLatch.await()
            if (success.get()) {
                listener.onSuccess()
                PixelDensity.logger.info("Bundle save finished, plugin: ${pluginNames.joinToString(", ")}.")

                // A sync is needed when bundles are pending or the stored in_sync_process flag is
                // true.
                if (!downloader.bundleStore.pendingSyncBundles().isEmpty() || downloader.bundleStore.preferences.getBoolean("in_sync_process", false)) {
                    if (downloader.debugMode) {
                        try {
                            val intent = Intent("com.dalveren.react.sync.NewBundleSyncService")
                            intent.putExtra("KEY_FORCE_SYNC", true)
                            // Limits the intent to this app so no other package handles it.
                            intent.setPackage(downloader.context.packageName)
                            downloader.context.startService(intent)
                        } catch (e: Throwable) {
                            PixelDensity.logger.info("start sync service failed, error: ${e.message}")
                        }

                    } else {
                        downloader.syncPipeline.sync(PluginDownloader.NoOpDownloadListener())
                    }
                }
            } else {
                listener.onFailure(exception.element as Exception)
                PixelDensity.logger.info("Bundle save failed. error: ${(exception.element as DownloadException).message}")
            }
        } catch (e: Exception) {
            listener.onFailure(DownloadException(-30, e.message))
            PixelDensity.logger.info("Task execute failed. error: ${e.message}")
        }
    }
}
