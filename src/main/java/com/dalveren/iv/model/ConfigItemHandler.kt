/*
 * Handles one config entry from the server reply by comparing its digest with the one stored under
 * its name in the "iv_sdk_files" preferences. A mismatch starts a zip download. A match reads the
 * unpacked config JSON and fetches only the models that parseModelMap reports as needing an
 * update. If that JSON is empty, the stored digest is dropped and the zip is downloaded again.
 */
package com.dalveren.iv.model

import android.content.Context
import androidx.core.content.edit
import com.dalveren.iv.utils.IvLogger

class ConfigItemHandler(
    private val context: Context,
    private val sdkVersion: String,
    private val isForce: Boolean,
) : (ConfigResult.Response.ConfigList) -> Unit {
    override fun invoke(config: ConfigResult.Response.ConfigList) {
        val name = config.name
        // A name that was never stored reads as an empty string. That can never equal the
        // non-empty digests handleConfigResult lets through, so a new config always takes the
        // download branch.
        val spVersion =
            context
                .getSharedPreferences("iv_sdk_files", Context.MODE_PRIVATE)
                .getString(name, "")

        if (spVersion != config.messageDigest5) {
            IvLogger.logAsync(
                "ModelDownload",
                "${config.name} start download ==> zip file messageDigest5: ${config.messageDigest5}",
            )
            ModelLoader.downloadModelFile(context, config, isForce, sdkVersion, false)
        } else {
            IvLogger.logAsync(
                "ModelDownload",
                "${config.name} already existed ==> handleExistingConfig",
            )
            val configJson =
                ModelUtils.readJsonFromFile(
                    ModelUtils.getIvFilesDir(context, false),
                    name,
                )
            if (configJson.isNotEmpty()) {
                val missing = ModelLoader.parseModelMap(context, configJson)
                ModelLoader.fetchMissingModels(context, missing, sdkVersion)
            } else {
                // Removing the digest first means a failed re-download is tried again on a later
                // fetch. The false passed below lets ModelFileSaveTask store the digest again once
                // the unpacked JSON reads non-empty.
                context
                    .getSharedPreferences("iv_sdk_files", Context.MODE_PRIVATE)
                    .edit(commit = false) { remove(name) }
                ModelLoader.downloadModelFile(context, config, false, sdkVersion, false)
                IvLogger.logAsync("ModelDownload", "handleExistingConfig $name error。")
            }
        }
    }
}
