/*
 * Routes download progress, keyed by URL string, to the listener stored for that key. It throttles
 * updates to steps of the listener's granularityPercentage, remembers the last step sent for each
 * key, and drops the key once the download is complete.
 */
package com.dalveren.sz.bizcommon.utils.imageloader

import java.util.HashMap
import java.util.WeakHashMap

object ProgressDispatcher: ProgressListener2 {
    private val fastImageViews = WeakHashMap<String, com.dalveren.sz.bizcommon.rn.fastimage.ProgressListener2>()
    private val lastProgress = HashMap<String, Long>()
    override fun dispatchProgress(bytesRead: Long, contentLength: Long, key: String) {
        val listener = fastImageViews[key] ?: return
        var granularityPercentage = listener.granularityPercentage

        // Tracking is removed before dispatching, but the listener was already fetched above, so
        // the final update still reaches it.
        if (contentLength <= bytesRead) {
            removeTracking(key)
        }

        var shouldDispatch = true
        if (granularityPercentage != 0f) {
            // Reads of zero bytes and complete reads skip the throttle and always reach the
            // listener.
            if (bytesRead != 0L && contentLength != bytesRead) {
                val progressFloat = 100.0f * bytesRead.toFloat() / contentLength.toFloat()
                // For example, 45 of 200 bytes at granularity 10 gives 22.5 percent, which is step
                // 2. A later 50 bytes gives 25 percent, still step 2, so that update is skipped.
                val progressInt = (progressFloat / granularityPercentage).toLong()
                val lastProgressInt = lastProgress[key]
                if (lastProgressInt != null && progressInt == lastProgressInt) {
                    shouldDispatch = false
                } else {
                    lastProgress[key] = progressInt
                }
            }
        }

        if (shouldDispatch) {
            listener.onProgress(key, bytesRead, contentLength)
        }
    }

    fun removeTracking(key: String) {
        fastImageViews.remove(key)
        lastProgress.remove(key)
    }
}
