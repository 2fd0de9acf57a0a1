/*
 * Collects module download requests awaiting retry in one shared priority queue. It turns away any
 * request that has reached the retry limit. Items leave lowest priority ordinal first, and items
 * with equal priority leave in enqueue order.
 */
package com.dalveren.app.plugin

import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.core.dynamicdelivery.globalsplitinstall.ModuleNameHolder
import java.util.PriorityQueue

object PluginRetryDownloadQueue {
    private const val MAX_RETRY_COUNT = 3

    /**
     * Items are ordered by priority ordinal, then by enqueuedAt. The initial capacity of 1 only
     * sizes the backing array, which grows as items are added.
     */
    val queue = PriorityQueue<PluginRetryDownloadItem>(
        1,
        compareBy<PluginRetryDownloadItem>(
            { it.priority.ordinal },
            { it.enqueuedAt }
        )
    )

    fun enqueueRetry(
        request: ModuleNameHolder,
        callback: DownloadModulesCallback,
        listener: DfModulesCallback,
        retryCount: Int = 0,
        priority: PluginPriority = PluginPriority.LOW
    ): Boolean {
        // Counts 0, 1 and 2 are queued; at 3 or above, the item is dropped and false tells the
        // caller. For example, a call with retryCount 3 returns false.
        if (retryCount >= MAX_RETRY_COUNT) {
            SpLoggerHelper.log("[Shopee DFM] PluginRetryDownloadQueue retry limit exceeded ${request.moduleNames}")
            return false
        }
        SpLoggerHelper.log("[Shopee DFM] PluginRetryDownloadQueue added in retry queue ${request.moduleNames}")
        queue.add(
            PluginRetryDownloadItem(
                retryCount,
                callback,
                listener,
                priority,
                request
            )
        )
        return true
    }
}
