/*
 * Processes a finished zip download on ModelLoader.EXECUTOR. On an HTTP success it reports timing,
 * saves the body as a zip named after its digest and unpacks it under the config name. In the
 * config stage (isInitial false) it then reads the unpacked config JSON, records the digest in
 * preferences and requests the models that config lists. An HTTP failure is retried once through
 * downloadModelFile, and a second failure clears the name from MODEL_DIGEST_CACHE.
 */
package com.dalveren.iv.model

import android.content.Context
import androidx.core.content.edit
import androidx.core.content.res.MonitorReporter
import com.dalveren.iv.utils.Callback2
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import okhttp3.ResponseBody
import retrofit2.Response

class ModelFileSaveTask(
    private val fileBody: Response<ResponseBody>,
    private val sdkVersion: String,
    private val configInfo: ConfigResult.Response.ConfigList,
    private val startTime: Long,
    private val callback: Callback2<Any?>,
    private val retried: Boolean,
    private val context: Context,
    private val isInitial: Boolean,
) : Runnable {
    override fun run() {
        try {
            if (fileBody.isSuccessful) {
                // startTime is taken in downloadModelFile just before the request is queued. The
                // reported cost therefore covers the transfer and the wait for an executor thread,
                // but not saving or unzipping.
                MonitorReporter.reportCost(
                    Monitor.MonitorType.ABTEST.name,
                    "",
                    "0",
                    sdkVersion,
                    configInfo.messageDigest5,
                    "time",
                    configInfo.name,
                    (System.currentTimeMillis() - startTime),
                )
                // Pairs with the event that downloadModelFile reports with -1 before sending the
                // request.
                MonitorReporter.reportEvent(
                    Monitor.MonitorType.ABTEST.name,
                    "",
                    "0",
                    sdkVersion,
                    configInfo.messageDigest5,
                    configInfo.name,
                    99999,
                    null,
                )
                val body = fileBody.body()
                if (body != null) {
                    // On a false result nothing is unzipped and the stored digest is not updated.
                    // ConfigItemHandler then still sees a mismatch and downloads again on a later
                    // fetch.
                    val saved =
                        ModelUtils.saveModelZip(
                            context,
                            body,
                            "${configInfo.messageDigest5}.zip",
                            configInfo.messageDigest5,
                        )
                    if (saved) {
                        IvLogger.logAsync("ModelDownload", "${configInfo.name} file saved, start unzip")
                        ModelUtils.unzipModels(
                            context,
                            "${configInfo.messageDigest5}.zip",
                            configInfo.name,
                            isInitial,
                            ModelLoader.MODEL_DIGEST_CACHE,
                        )
                        IvLogger.logAsync("ModelDownload", "${configInfo.name} unzip completed")
                        // With isInitial true, as for model downloads started by
                        // fetchMissingModels, work stops after unzipping. This keeps a model
                        // download from starting yet another config fetch.
                        if (!isInitial) {
                            val configJson =
                                ModelUtils.readJsonFromFile(
                                    ModelUtils.getIvFilesDir(
                                        context,
                                        false,
                                    ),
                                    configInfo.name,
                                )
                            if (configJson.isNotEmpty()) {
                                // The digest is stored only after the unpacked JSON reads
                                // non-empty, because ConfigItemHandler treats a matching digest as
                                // meaning the JSON is on disk. With commit = false the write is
                                // applied asynchronously.
                                context.getSharedPreferences("iv_sdk_files", Context.MODE_PRIVATE).edit(commit = false) {
                                    putString(configInfo.name, configInfo.messageDigest5)
                                }
                                IvLogger.logAsync(
                                    "ModelDownload",
                                    "config (${configInfo.name}) has been saved ==>  save messageDigest5 (${configInfo.messageDigest5}) to sp",
                                )
                                ModelLoader.fetchMissingModels(
                                    context = context,
                                    missingModels = ModelLoader.parseModelMap(context, configJson),
                                    sdkVersion,
                                )
                            } else {
                                IvLogger.logAsync("ModelDownload", "${configInfo.name} configJson is empty after unzip")
                            }
                        }
                    } else {
                        IvLogger.logAsync("ModelDownload", "${configInfo.name} saveFile failed")
                    }
                } else {
                    IvLogger.logAsync("ModelDownload", "${configInfo.name} fileBody.body() is null")
                }
            } else if (!retried) {
                IvLogger.logAsync(
                    "ModelDownload",
                    "${configInfo.name} download failed, retry: code=${fileBody.code()}, message=${fileBody.message()}",
                )
                ModelLoader.downloadModelFile(context, configInfo, isInitial, sdkVersion, true)
            } else {
                IvLogger.logAsync(
                    "ModelDownload",
                    "${configInfo.name} file download error after retry: code=${fileBody.code()}, message=${fileBody.message()}",
                )
                // Clearing the entry lets ModelNeedsUpdateFilter pass this name again the next
                // time a config is parsed.
                configInfo.name?.let { ModelLoader.MODEL_DIGEST_CACHE.remove(it) }
            }
        } catch (e: Exception) {
            // Exceptions, including those thrown while saving or unzipping, are logged and end the
            // task without a retry.
            IvLogger.logAsync(
                "ModelDownload",
                "${configInfo.name} downloadAndSaveFile onComplete exception: ${e.message}, ${e.stackTraceToString()}",
            )
        }
    }
}
