/*
 * Runs on its own thread once asset work has been started. It blocks until every asset has counted
 * the shared latch down, then saves the local manifest and reports the batch result to the
 * tracker. Last, it passes the success and failure counts to the progress listener.
 */
package com.ixtefen.reactpush.sync

import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.update.ProgressListener2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

internal class AssetUpdateTask(
    private val countdown: CountDownLatch,
    private val updater: ManifestSync,
    private val totalCount: Int,
    private val successCount: AtomicInteger,
    private val errorUrls: StringBuffer,
    private val listener: ProgressListener2
) : Runnable {
    override fun run() {
        try {
            PixelDensity.logger.info("Updating assets: ${countdown.count} in total")
            // An interrupt is only logged, so the manifest is still saved and results are reported
            // even if some assets have not finished.
            countdown.await()
        } catch (e: InterruptedException) {
            PixelDensity.logger.error(e)
        }

        // Save changes to manifest
        updater.store.save(updater.localManifest)

        try {
            // Any asset that did not increment the counter counts as failed: with 10 in total and
            // 8 successes, 2 failed, giving code -51 if any URL was recorded and -50 otherwise.
            val failedAssetCount = totalCount - successCount.get()
            if (failedAssetCount == 0) {
                //overall success
                PixelDensity.batchTracker.finish()
            } else if (errorUrls.isEmpty()) {
                //no failed url was recorded
                PixelDensity.batchTracker.finish(
                    -50,
                    "Download Assets Error"
                )
            } else {
                //specify which url failed
                PixelDensity.batchTracker.finish(
                    -51,
                    "Download Assets Network Error",
                    errorUrls.toString()
                )
            }
        } catch(e:Exception) {
            // A tracker error is only logged, so the listener below is still notified.
            PixelDensity.logger.error(e)
        }

        // The second argument is the failure count, derived the same way as failedAssetCount.
        listener.onProgress(successCount.get(), totalCount - successCount.get())
    }
}
