/*
 * Adapts addon requests to the dsmodeldownloader library. Each operation first checks that the
 * request fields it needs are non-null, then calls one library function inside
 * ModelDownloader.run, so that the library's extension functions get ModelDownloader as their
 * receiver. It then wraps the library's status code and message in a ModelDownloaderResponse. A
 * missing field short-circuits to status 300 with a message naming the expected fields, and no
 * library call is made. Initialisation happens only in open, and the other operations do not check
 * that it ran.
 */
package com.dalveren.addon.modeldownloader.impl

import android.content.Context
import com.dalveren.addon.modeldownloader.proto.FilePathDict
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderData
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderData_deprecated
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse
import com.dalveren.library.dsmodeldownloader.ModelDownloader
import com.dalveren.library.dsmodeldownloader.cleanModels
import com.dalveren.library.dsmodeldownloader.downloadModels
import com.dalveren.library.dsmodeldownloader.downloadModelsWithResponse
import com.dalveren.library.dsmodeldownloader.getAppnameRegion
import com.dalveren.library.dsmodeldownloader.initModelDownloader
import com.dalveren.library.dsmodeldownloader.loadModelFiles

class ModelDownloaderServiceImpl : com.dalveren.addon.modeldownloader.ModelDownloader {

    internal val downloader = ModelDownloader
    /**
     * A single shared instance is reused as the data of every response that has nothing to return,
     * so no new object is made per call.
     */
    val emptyPayload = EmptyPayload()

    /**
     * Needs no request fields and always reports 200. The region value comes straight from
     * getAppnameRegion and is placed in ModelDownloaderData.appnameRegion.
     */
    override fun getModelInfo(context: Context): ModelDownloaderResponse {
        val appnameRegion = ModelDownloader.run { getAppnameRegion(context) }
        return ModelDownloaderResponse(
            200,
            ModelDownloaderData(appnameRegion = appnameRegion),
            "AppnameRegion retrieved successfully"
        )
    }

    /**
     * Only cdnUrl is required. The three timeout values are passed through unchanged, so any
     * defaults or limits are up to initModelDownloader.
     */
    override fun open(context: Context, request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.cdnUrl != null) {
            ModelDownloader.run {
                initModelDownloader(
                    context,
                    request.cdnUrl!!,
                    request.configLoadTimeoutMs,
                    request.downloadTimeoutMs,
                    request.payloadIntervalTimeoutMs
                )
            }
            // Reports 200 as soon as initModelDownloader returns, because no result from that call
            // is read.
            return ModelDownloaderResponse(
                200,
                emptyPayload,
                "ModelDownloader initialised successfully"
            )
        } else {
            // A null cdnUrl skips initialisation entirely, leaving the library as it was before
            // this call.
            return ModelDownloaderResponse(
                300,
                emptyPayload,
                "cdnUrl value expected in request params but received null"
            )
        }
    }

    /**
     * Requires both keepMode and appnameRegion. productLine, modelType, trackingData and ivFeature
     * may be null and are forwarded unchanged to cleanModels. For example, a request with keepMode
     * set but appnameRegion null returns 300 without calling cleanModels.
     */
    override fun check(context: Context, request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null && request.keepMode != null) {
            val cleanResponse = ModelDownloader.run {
                cleanModels(
                    context,
                    request.keepMode!!,
                    request.appnameRegion!!,
                    request.productLine,
                    request.modelType,
                    request.trackingData,
                    request.ivFeature
                )
            }
            // The status comes from cleanResponse.statusCode.status, so the library decides the
            // code, not this method.
            return ModelDownloaderResponse(
                cleanResponse.statusCode.status,
                emptyPayload,
                cleanResponse.statusMessage
            )
        } else {
            return ModelDownloaderResponse(
                300,
                emptyPayload,
                "keepMode and appnameRegion value expected in request params but received null in at least one param"
            )
        }
    }

    /**
     * Requires appnameRegion, productLine and modelType, and calls downloadModelsWithResponse
     * rather than downloadModels.
     */
    override fun download(context: Context, request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null && request.productLine != null && request.modelType != null) {
            val response = ModelDownloader.run {
                downloadModelsWithResponse(
                    context,
                    request.appnameRegion!!,
                    request.productLine,
                    request.modelType,
                    request.trackingData,
                    request.ivFeature
                )
            }
            // Copies the library's status and message as they are. Any downloaded data is not
            // returned, only the empty payload.
            return ModelDownloaderResponse(
                response.statusCode.status,
                emptyPayload,
                response.statusMessage
            )
        } else {
            return ModelDownloaderResponse(
                300,
                emptyPayload,
                "appnameRegion, productLine and modelType value expected in request params but received null in at least one param"
            )
        }
    }

    /**
     * Like download but without modelType. Only appnameRegion and productLine are required, and
     * the downloadModels overload that takes productLine is used.
     */
    override fun start(context: Context, request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null && request.productLine != null) {
            val downloaderResponse = ModelDownloader.run {
                downloadModels(
                    context,
                    request.appnameRegion!!,
                    request.productLine,
                    request.trackingData,
                    request.ivFeature
                )
            }
            return ModelDownloaderResponse(
                downloaderResponse.statusCode.status,
                emptyPayload,
                downloaderResponse.statusMessage
            )
        } else {
            return ModelDownloaderResponse(
                300,
                emptyPayload,
                "appnameRegion and productLine value expected in request params but received null in at least one param"
            )
        }
    }

    /**
     * The narrowest download: only appnameRegion is required. The downloadModels overload without
     * productLine or modelType is called, so those request fields are not used here.
     */
    override fun update(context: Context, request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null) {
            val downloaderResponse = ModelDownloader.run {
                downloadModels(
                    context,
                    request.appnameRegion!!,
                    request.trackingData, request.ivFeature
                )
            }
            return ModelDownloaderResponse(
                downloaderResponse.statusCode.status,
                emptyPayload,
                downloaderResponse.statusMessage
            )
        } else {
            return ModelDownloaderResponse(
                300,
                emptyPayload,
                "appnameRegion value expected in request params but received null"
            )
        }
    }

    /**
     * Looks up stored files through loadModelFiles with region, productLine and modelType, and
     * needs no Context.
     */
    override fun cancel(request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null && request.productLine != null && request.modelType != null) {
            val loadModelFilesResponse = ModelDownloader.run {
                loadModelFiles(
                    request.appnameRegion!!,
                    request.productLine!!,
                    request.modelType,
                    request.trackingData,
                    request.ivFeature
                )
            }
            if (loadModelFilesResponse.output.filePathDict != null) {
                // When the library returns a filePathDict, only its entries under the keys model,
                // license and config are copied into a FilePathDict inside
                // ModelDownloaderData_deprecated. Any other keys are dropped.
                return ModelDownloaderResponse(
                    loadModelFilesResponse.statusCode.status,
                    ModelDownloaderData_deprecated(
                        FilePathDict(
                            loadModelFilesResponse.output.filePathDict!!.get("model"),
                            loadModelFilesResponse.output.filePathDict!!.get("license"),
                            loadModelFilesResponse.output.filePathDict!!.get("config")
                        )
                    ),
                    loadModelFilesResponse.statusMessage
                )
            } else {
                // A null dictionary still passes on the library's status and message, but with the
                // empty payload instead of paths.
                return ModelDownloaderResponse(
                    loadModelFilesResponse.statusCode.status,
                    emptyPayload,
                    loadModelFilesResponse.statusMessage
                )
            }
        }
        // Reached only when one of the three required fields is null, since both branches above
        // return.
        return ModelDownloaderResponse(
            300,
            emptyPayload,
            "appnameRegion, productLine and modelType value expected in request params but received null in at least one param"
        )

    }

    /**
     * The same kind of lookup as cancel but without modelType. It calls the loadModelFiles
     * overload with only region, product line, tracking data and ivFeature.
     */
    override fun delete(request: ModelDownloaderRequest): ModelDownloaderResponse {
        if (request.appnameRegion != null && request.productLine != null) {
            val loadModelFilesResponse = ModelDownloader.run {
                loadModelFiles(
                    request.appnameRegion!!,
                    request.productLine!!,
                    request.trackingData,
                    request.ivFeature
                )
            }
            if (loadModelFilesResponse.output.filePathDict != null) {
                // Passes the whole dictionary on as ModelDownloaderData.filePathDict, so every key
                // is kept, unlike cancel, which picks three keys into the deprecated shape.
                return ModelDownloaderResponse(
                    loadModelFilesResponse.statusCode.status,
                    ModelDownloaderData(filePathDict = loadModelFilesResponse.output.filePathDict),
                    loadModelFilesResponse.statusMessage
                )
            } else {
                return ModelDownloaderResponse(
                    loadModelFilesResponse.statusCode.status,
                    emptyPayload,
                    loadModelFilesResponse.statusMessage
                )
            }
        }
        // Fallback for a null appnameRegion or productLine. It uses status 300, like the other
        // missing-parameter replies.
        return ModelDownloaderResponse(
            300,
            emptyPayload,
            "appnameRegion and productLine value expected in request params but received null in at least one param"
        )

    }
}
