package com.dalveren.library.dsmodeldownloader

import android.content.Context
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * The calls the model downloader addon makes: set up from the app's context, then download, load
 * and clean through the functions of the other files.
 */
internal fun ModelDownloader.getAppnameRegion(context: Context): String {
    val config = ModelDownloaderConfig(context)
    return config.appName + "_" + config.region
}

/**
 * A null timeout keeps the current value. The config and endpoint JSONs start loading here; the
 * other calls wait for them or report that they are not loaded.
 */
internal fun ModelDownloader.initModelDownloader(
    context: Context,
    cdnUrl: String,
    configLoadTimeoutMs: Int?,
    downloadTimeoutMs: Int?,
    payloadIntervalTimeoutMs: Int?
): Response {
    this.cdnUrl = cdnUrl
    configLoadTimeoutMs?.let { loadTimeoutMs = it }
    downloadTimeoutMs?.let { this.downloadTimeoutMs = it }
    payloadIntervalTimeoutMs?.let { networkTimeoutMs = it }
    appFolderPath = File(context.filesDir, "kyc_data")
    modelFolder = appFolderPath
    assetManager = context.assets
    cacheFolderPath = context.cacheDir
    networkConfig = ModelDownloaderConfig(context)
    initializeConfigJson()
    configReady = true
    return Response(DownloadStatus.success, "ModelDownloader initialised successfully")
}

/**
 * keepMode keeps the files matched by the filters and deletes the rest; without it only the
 * matched files are deleted.
 */
internal fun ModelDownloader.cleanModels(
    context: Context,
    keepMode: Boolean,
    appnameRegion: String,
    productLine: String?,
    modelType: String?,
    trackingData: String?,
    ivFeature: String?
): Response {
    if (!configReady) {
        return Response(DownloadStatus.initFailure, "ModelDownloader not initialised yet. Please run 'initDownloader(...)' before accessing the APIs")
    }
    return cleanModels(appnameRegion, ivFeature, productLine, modelType, keepMode)
}

internal fun ModelDownloader.downloadModels(
    context: Context,
    appnameRegion: String,
    productLine: String?,
    trackingData: String?,
    ivFeature: String?
): Response = downloadModels_(context, appnameRegion, productLine, null, trackingData, ivFeature)

internal fun ModelDownloader.downloadModels(
    context: Context,
    appnameRegion: String,
    trackingData: String?,
    ivFeature: String?
): Response = downloadModels_(context, appnameRegion, null, null, trackingData, ivFeature)

/**
 * Like downloadModels, but when the download waits for the config JSON it waits too and returns
 * the download's own response.
 */
internal fun ModelDownloader.downloadModelsWithResponse(
    context: Context,
    appnameRegion: String,
    productLine: String?,
    modelType: String?,
    trackingData: String?,
    ivFeature: String?
): Response {
    val response = downloadModels_(context, appnameRegion, productLine, modelType, trackingData, ivFeature)
    val deferred = response.output.deferred ?: return response
    return runBlocking { deferred.await() }
}

internal fun ModelDownloader.loadModelFiles(
    appnameRegion: String,
    productLine: String,
    trackingData: String?,
    ivFeature: String?
): Response = loadModelFiles(appnameRegion, productLine, null, trackingData, ivFeature)
