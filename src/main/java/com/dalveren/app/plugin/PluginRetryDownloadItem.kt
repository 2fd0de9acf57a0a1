/*
 * Holds one pending module download retry: the request, its two callbacks, a priority and the
 * retry count so far. enqueuedAt is set each time an instance is built, including by copy, and
 * lies outside the constructor, so equals, hashCode and toString ignore it.
 */
package com.dalveren.app.plugin

import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback
import com.dalveren.core.dynamicdelivery.globalsplitinstall.ModuleNameHolder

data class PluginRetryDownloadItem(
    val retryCount: Int,
    val callback: DownloadModulesCallback,
    val listener: DfModulesCallback,
    val priority: PluginPriority,
    val request: ModuleNameHolder
) {
    val enqueuedAt: Long = System.currentTimeMillis()

    override fun toString(): String {
        return "PluginRetryDownloadItem(request=$request, callback=$callback, listener=$listener, " +
                "priority=$priority, retryCount=$retryCount)"
    }

    /**
     * Combines the five constructor values with factor 31, starting from request; Int overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = request.hashCode()
        result = result * 31 + callback.hashCode()
        result = result * 31 + listener.hashCode()
        result = result * 31 + priority.hashCode()
        return result * 31 + retryCount
    }
}
