/*
 * Turns one image-load record (ImageInfo2) into a report task that is sent only in protobuf form.
 * The reporting pipeline calls getPbData, which forwards to mapToPbData. That method copies the
 * record's text fields into numbered metric dimensions and its numbers and flags into numbered
 * values, under a common header tagged with the Android image point id. The JSON path yields null,
 * and isPbData and isHTTPData tell the caller which form to use. Before sending, onPreReport hands
 * the task to a shared helper, which also supplies reportUrl.
 */
package com.dalveren.luban.module.image.data

import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.common.model.EventInfo
import com.dalveren.luban.common.model.ReportTask
import com.dalveren.luban.common.model.common.CommonInfo
import com.dalveren.luban.common.model.common.DataOuterClass

/**
 * Being a data class, two tasks compare equal exactly when their wrapped records are equal.
 */
data class ImagePbInfo(
    val imageInfo: ImageInfo2
) : ReportTask {
    override suspend fun getPbData(): DataOuterClass.Data? {
        return mapToPbData()
    }

    /**
     * Returns the raw record as an EventInfo, so callers can read its fields without building a
     * protobuf message.
     */
    override fun getData(): EventInfo {
        return imageInfo
    }

    /**
     * The name is fixed, so every image task reports under the same task name.
     */
    override fun taskName(): String = "IMAGE"

    /**
     * These two flags select the protobuf form over HTTP/JSON, which matches mapToJsonData giving
     * null and mapToPbData giving the payload.
     */
    override fun isHTTPData(): Boolean =
        false
    override fun isPbData(): Boolean =
        true

    /**
     * Forwards to mapToJsonData, so it always returns null here.
     */
    override suspend fun getJsonData(): String? {
        return mapToJsonData()
    }

    override suspend fun mapToJsonData(): String? {
        return null
    }

    /**
     * Each call builds a fresh message from the record's current field values, with no caching, so
     * repeated calls read imageInfo again.
     */
    override suspend fun mapToPbData(): DataOuterClass.Data? {
        // The whole build sits inside a catch of Throwable: if any getter, conversion or builder
        // call throws, the method returns null instead of propagating, and the caller gets no
        // payload.
        return try {
            DataOuterClass.Data.newBuilder()
                .setCommon(CommonInfo().setPointId(CommonInfo.PointId.AndroidImage).toPBCommonInfo())
                .setMetric(
                    DataOuterClass.Metric.newBuilder()
                        .setEventType(1017)
                        .setDimension0(imageInfo.pageId)
                        .setDimension1(imageInfo.imageType)
                        .setDimension2(imageInfo.imageURL)
                        .setDimension3(imageInfo.extra)
                        .setDimension4(imageInfo.downloadError)
                        .setDimension5(imageInfo.decodeError)
                        .setDimension6(imageInfo.businessType)
                        .setDimension7(imageInfo.isPageLoading)
                        .setDimension8(imageInfo.requestExtraInfo)
                        .setDimension9(imageInfo.moduleName)
                        .setDimension10(imageInfo.pageName)
                        .setDimension11(imageInfo.componentName)
                        .setDimension12(imageInfo.xmlFileName)
                        .setDimension13(imageInfo.reportExtra)
                        .setDimension15(imageInfo.loadingErrorCode)
                        .setDimension16(imageInfo.dataSource)
                        .setDimension17(
                            if (imageInfo.isRequestCancelled) {
                                "y"
                            } else {
                                "n"
                            }
                        )
                        .setDimension18(imageInfo.downloadErrorCode)
                        .setDimension19(imageInfo.imageSourceUrl)
                        .setDimension20(imageInfo.requestType)
                        .setDimension22(imageInfo.optimalWidth)
                        .setDimension23(imageInfo.optimalHeight)
                        .setDimension24(imageInfo.imageSourceType)
                        .setDimension25(imageInfo.hasPlaceholder.toString())
                        .setValue0(imageInfo.downloadStartTime)
                        .setValue1(imageInfo.downloadEndTime)
                        .setValue2(imageInfo.downloadTime)
                        .setValue3(if (imageInfo.downloadFail) 1.0 else 0.0)
                        .setValue4(imageInfo.decodeStartTime)
                        .setValue5(imageInfo.decodeEndTime)
                        .setValue6(imageInfo.decodeTime)
                        .setValue7(imageInfo.backgroundDecode.toDouble())
                        .setValue8(if (imageInfo.decodeFail) 1.0 else 0.0)
                        .setValue9(imageInfo.imageWidth)
                        .setValue10(imageInfo.imageHeight)
                        .setValue11(imageInfo.memoryUsage.toDouble())
                        .setValue12(imageInfo.viewWidth)
                        .setValue13(imageInfo.viewHeight)
                        .setValue14(imageInfo.imageScale)
                        .setValue15(imageInfo.deviceScale)
                        .setValue16(imageInfo.requestStartTime)
                        .setValue17(imageInfo.memoryLoadStartTime)
                        .setValue18(imageInfo.imageDataSize.toDouble())
                        .setValue19(
                            if (imageInfo.hitDiskCache) {
                                // A disk cache hit is stored as value19 = 1.0, a miss as 0.0.
                                1.0
                            } else {
                                0.0
                            }
                        )
                        .setValue20(
                            if (imageInfo.hitMemoryCache) {
                                // A memory cache hit is encoded the same way in value20,
                                // independently of the disk flag.
                                1.0
                            } else {
                                0.0
                            }
                        )
                        .setValue21(imageInfo.currentTotalImageMemoryCacheSize)
                        .setValue22(imageInfo.memoryLoadEndTime)
                        .setValue25(imageInfo.diskLoadStartTime)
                        .setValue26(imageInfo.diskLoadEndTime)
                        .setValue27(imageInfo.requestEndTime)
                        .setValue28(imageInfo.imageLoadTotalDuration)
                        .setValue29(imageInfo.diskLoadDuration)
                        .setExtra(imageInfo.getExtraInfoWithSample())
                )
                .build()
        } catch (throwable: Throwable) {
            null
        }
    }

    /**
     * The URL comes from the shared helper, not from anything image-specific.
     */
    override fun reportUrl(): String {
        return ReportTask.ReportTaskHelper.getSignatureUrl()
    }

    /**
     * Passes this task to the shared pre-report step.
     */
    override fun onPreReport() {
        ReportTask.ReportTaskHelper.preReport(this)
    }
}
