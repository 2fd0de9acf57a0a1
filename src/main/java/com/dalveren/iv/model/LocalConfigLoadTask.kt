/*
 * Runs loadLocalConfigs on ModelLoader.EXECUTOR after the config request fails without a response;
 * any exception is logged and dropped instead of escaping into the pool thread.
 */
package com.dalveren.iv.model

import android.content.Context
import com.dalveren.iv.utils.IvLogger

class LocalConfigLoadTask(
    private val context: Context,
    private val sdkVersion: String,
    private val requestedConfigNames: Set<String>,
    private val forceReload: Boolean,
) : Runnable {
    override fun run() {
        try {
            ModelLoader.loadLocalConfigs(context, sdkVersion, requestedConfigNames, forceReload)
        } catch (e: Exception) {
            IvLogger.logAsync(
                "ModelDownload",
                "loadLocalConfigsForAll exception: ${e.message}, ${e.stackTraceToString()}",
            )
        }
    }
}
