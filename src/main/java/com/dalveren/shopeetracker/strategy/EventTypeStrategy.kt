package com.dalveren.shopeetracker.strategy

import android.os.SystemClock

/**
 * How one event type is collected and uploaded: whether it is on, how many rows and bytes one
 * upload may carry, and the back-off after failed uploads (the wait doubles with each failure up
 * to maxBackoffMillis and ends with the next success).
 */
class EventTypeStrategy(
    val type: Int,
    var enable: Boolean = true,
    var sendCount: Int = 100,
    var maxDataSize: Long = 1048576,
    var singleMaxDataSize: Long = 204800,
    var baseBackoffMillis: Long = 5_000L,
    var maxBackoffMillis: Long = 10 * 60_000L
) {
    private var failCount = 0
    private var nextUploadElapsed = 0L

    /**
     * False while the type is off or its back-off has not passed yet.
     */
    val shouldUpload: Boolean
        @Synchronized get() = enable && SystemClock.elapsedRealtime() >= nextUploadElapsed

    @Synchronized
    fun successHandle() {
        failCount = 0
        nextUploadElapsed = 0L
    }

    @Synchronized
    fun failHandle() {
        failCount++
        val shift = minOf(failCount - 1, 20)
        val wait = minOf(baseBackoffMillis shl shift, maxBackoffMillis)
        nextUploadElapsed = SystemClock.elapsedRealtime() + wait
    }
}
