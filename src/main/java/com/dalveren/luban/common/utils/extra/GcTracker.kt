/*
 * Samples garbage-collection totals and histograms through GcInfoUtils, once for all GCs and once
 * for blocking GCs, and copies them into ImportantExtraInfo. reset() enables it once and only on
 * API 23 (M) or later; until then both collectExtraInfo and updateImportantInfo only log a
 * warning. Each collection shifts the current histograms into the last* fields before reading new
 * ones, so the info carries the current and the previous histogram.
 */
package com.dalveren.luban.common.utils.extra

import android.os.Build
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.utils.memory.GcInfoUtils

object GcTracker : ExtraInfoCollector() {

    private const val TAG = "ExtraInfoTracker"

    private var gcTime: Long = 0L
    private var gcCount: Int = 0
    private var blockingGcTime: Long = 0L
    private var blockingGcCount: Int = 0

    /**
     * Empty until the first successful collection.
     */
    private var gcHistogram: String = ""
    private var lastGcHistogram: String = ""
    private var blockingGcHistogram: String = ""
    private var lastBlockingGcHistogram: String = ""

    override fun updateImportantInfo(importantExtraInfo: PortalInfo.ImportantExtraInfo) {
        if (!running) {
            LLog.warn(TAG, "GcTracker has not been started! please call start() first")
            return
        }
        importantExtraInfo.run {
            this.gcCount = GcTracker.gcCount
            this.gcTime = GcTracker.gcTime
            this.lastGcHistogram = GcTracker.lastGcHistogram
            this.gcHistogram = GcTracker.gcHistogram
            this.blockingGcCount = GcTracker.blockingGcCount
            this.blockingGcTime = GcTracker.blockingGcTime
            this.lastBlockingGcHistogram = GcTracker.lastBlockingGcHistogram
            this.blockingGcHistogram = GcTracker.blockingGcHistogram
        }
    }

    override fun reset() {
        if (running) {
            LLog.warn(TAG, "GcTracker has started!")
            return
        }
        // Below M, running stays false, so this tracker never samples.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LLog.warn(TAG, "GcTracker error!")
            return
        }
        running = true
    }

    override suspend fun collectExtraInfo() {
        if (!running) {
            LLog.warn(TAG, "GcTracker has not been started! please call start() first")
            return
        }
        // Shifted before the reads: after samples A then B, last holds A and current holds B; if a
        // read then fails, last and current both hold B.
        lastGcHistogram = gcHistogram
        lastBlockingGcHistogram = blockingGcHistogram
        try {
            // A null result from GcInfoUtils becomes 0 or an empty string rather than keeping the
            // previous value.
            gcTime = GcInfoUtils.gcTime(false) ?: 0L
            blockingGcTime = GcInfoUtils.gcTime(true) ?: 0L
            gcCount = GcInfoUtils.gcCount(false) ?: 0
            blockingGcCount = GcInfoUtils.gcCount(true) ?: 0
            gcHistogram = GcInfoUtils.gcHistogram(false) ?: ""
            blockingGcHistogram = GcInfoUtils.gcHistogram(true) ?: ""
        } catch (e: Throwable) {
            LLog.warn(TAG, "update gc, err: $e")
        }
    }
}
