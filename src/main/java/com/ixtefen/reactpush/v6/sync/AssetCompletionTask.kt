/*
 * Waits on its own thread until every asset diff has counted down the shared latch, then saves the
 * local manifest, reports the batch result and passes the success and failure counts to the
 * listener. Failures are worked out as total minus successes, so an asset that counts down without
 * raising successCount is reported as failed.
 */
package com.ixtefen.reactpush.v6.sync

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.update.ProgressListener2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class AssetCompletionTask(
    val countdown: CountDownLatch,
    val sync: SyncSession,
    val total: Int,
    val successCount: AtomicInteger,
    val errorUrls: StringBuffer,
    listener: SyncCallback
) : Runnable {
    val listener: ProgressListener2 = listener

    override fun run() {
        try {
            PixelDensity.logger.info("Updating assets: ${countdown.count} in total")
            // An interrupt is only logged, so the steps below still run even if some downloads
            // have not finished.
            countdown.await()
        } catch (e: InterruptedException) {
            PixelDensity.logger.error(e)
        }
        sync.store.saveManifest(sync.local)
        try {
            val failureCount = total - successCount.get()
            if (failureCount == 0) {
                PixelDensity.batchTracker.finish()
            } else if (errorUrls.isEmpty()) {
                PixelDensity.batchTracker.finish(-50, "Download Assets Error")
            } else {
                PixelDensity.batchTracker.finish(
                    -51,
                    "Download Assets Network Error",
                    errorUrls.toString()
                )
            }
        } catch (e: Exception) {
            PixelDensity.logger.error(e)
        }

        listener.onProgress(successCount.get(), total - successCount.get())
    }
}
