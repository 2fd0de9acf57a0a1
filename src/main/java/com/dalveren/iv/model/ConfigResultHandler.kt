/*
 * Runs on ModelLoader.EXECUTOR once the config request returns a response. A successful response
 * with a body goes to handleConfigResult. An HTTP error, a null body, or any exception thrown
 * while handling falls back to the bundled configs for the same names. isForce carries
 * fetchConfig's isInitial flag, so in the model stage that fallback does nothing.
 */
package com.dalveren.iv.model

import android.content.Context
import com.dalveren.iv.utils.Callback2
import com.dalveren.iv.utils.IvLogger
import retrofit2.Response

class ConfigResultHandler(
    private val result: Response<ConfigResult>,
    private val callback: Callback2<Any?>,
    private val context: Context,
    private val requestedConfigNames: Set<String>,
    private val sdkVersion: String,
    private val isForce: Boolean,
) : Runnable {
    override fun run() {
        try {
            val handled =
                if (result.isSuccessful) {
                    result.body()?.let { configResult ->
                        ModelLoader.handleConfigResult(context, configResult, isForce, sdkVersion, requestedConfigNames)
                        true
                    } ?: false
                } else {
                    false
                }
            if (!handled) {
                IvLogger.logAsync(
                    "ModelDownload",
                    "fetchConfig error: code=${result.code()}, message=${result.message()}",
                )
                ModelLoader.loadLocalConfigs(context, sdkVersion, requestedConfigNames, isForce)
            }
        } catch (e: Exception) {
            // Handling can throw after some entries were already processed, so this fallback may
            // run alongside downloads that have already started.
            IvLogger.logAsync(
                "ModelDownload",
                "fetchConfig onComplete exception: ${e.message}, ${e.stackTraceToString()}",
            )
            ModelLoader.loadLocalConfigs(context, sdkVersion, requestedConfigNames, isForce)
        }
    }
}
