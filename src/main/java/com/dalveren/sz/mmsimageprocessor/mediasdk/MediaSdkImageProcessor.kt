/*
 * Wraps the media SDK's MMS image processor, and keeps no processor between calls. Each operation
 * creates and initializes a fresh SDK processor, converts the request with the converters, and
 * calls the SDK with the business id as a string. It then converts and logs the result, and
 * releases the processor before returning.
 */
package com.dalveren.sz.mmsimageprocessor.mediasdk

import com.dalveren.sz.log.SZLogger
import androidx.transition.q
import com.dalveren.sz.mediasdk.image.bean.ImageConfig
import com.dalveren.sz.mediasdk.image.mms.MmsImageProcessor
import com.dalveren.sz.mmsimageprocessor.ImageRequest
import com.dalveren.sz.mmsimageprocessor.ImageResponse

class MediaSdkImageProcessor : q() {

    /**
     * Returns an already-initialized processor; each caller owns it and calls release() once its
     * result has been converted.
     */
    fun createProcessor(): MmsImageProcessor {
        return MmsImageProcessor().also { it.init(ImageConfig(10001)) }
    }

    fun check(bizId: Int, request: ImageRequest): ImageResponse {
        val imageProcessor = createProcessor()
        val proxyReq = request.toCheckRequest()
        // The file path goes to the SDK separately from the check request, which holds only the
        // limits, so a bitmap in the request is not used for checks.
        val proxyRes = imageProcessor.imageCheck(
            bizId.toString(),
            request.filePath,
            proxyReq
        )
        val finalRes = proxyRes.toImageResponseFromCheck()
        SZLogger.getLogger(TAG).d("check, proxyReq: $proxyReq, proxyRes: $proxyRes, finalRes: $finalRes")
        imageProcessor.release()
        return finalRes
    }

    /**
     * compress, crop and fill share one shape and differ only in which SDK method receives the
     * converted process request.
     */
    fun compress(bizId: Int, request: ImageRequest): ImageResponse {
        val imageProcessor = createProcessor()
        val proxyReq = request.toProcessRequest()
        val proxyRes = imageProcessor.compress(bizId.toString(), proxyReq)
        val finalRes = proxyRes.toImageResponse()
        SZLogger.getLogger(TAG).d("compress, proxyReq: $proxyReq, proxyRes: $proxyRes, finalRes: $finalRes")
        imageProcessor.release()
        return finalRes
    }

    fun crop(bizId: Int, request: ImageRequest): ImageResponse {
        val imageProcessor = createProcessor()
        val proxyReq = request.toProcessRequest()
        val proxyRes = imageProcessor.crop(bizId.toString(), proxyReq)
        val finalRes = proxyRes.toImageResponse()
        SZLogger.getLogger(TAG).d("crop, proxyReq: $proxyReq, proxyRes: $proxyRes, finalRes: $finalRes")
        imageProcessor.release()
        return finalRes
    }

    fun fill(bizId: Int, request: ImageRequest): ImageResponse {
        val imageProcessor = createProcessor()
        val proxyReq = request.toProcessRequest()
        val proxyRes = imageProcessor.fill(bizId.toString(), proxyReq)
        val finalRes = proxyRes.toImageResponse()
        SZLogger.getLogger(TAG).d("fill, proxyReq: $proxyReq, proxyRes: $proxyRes, finalRes: $finalRes")
        imageProcessor.release()
        return finalRes
    }

    fun getInfo(bizId: Int, filePath: String, isNeedDecode: Boolean): ImageResponse {
        val imageProcessor = createProcessor()
        // No request conversion is needed here, because the path and decode flag go straight to
        // the SDK.
        val proxyRes = imageProcessor.getImageInfo(bizId.toString(), filePath, isNeedDecode)
        val finalRes = proxyRes.toImageResponseFromInfo()
        SZLogger.getLogger(TAG).d("getInfo, proxyRes: $proxyRes, finalRes: $finalRes")
        imageProcessor.release()
        return finalRes
    }

    companion object {
        private const val TAG = "MediaSdkImageProcessor"
    }
}
