/*
 * Maps the facade's request and response types onto the media SDK's builders and results and back.
 * Requests become either a check request holding limits and target type, or a process request
 * holding the source plus an output request. SDK results become ImageResponse, and image details
 * become ImageData.
 */
package com.dalveren.sz.mmsimageprocessor.mediasdk

import com.dalveren.sz.mediasdk.image.ImageCheckRequest
import com.dalveren.sz.mediasdk.image.ImageCheckResponse
import com.dalveren.sz.mediasdk.image.ImageOutRequest
import com.dalveren.sz.mediasdk.image.ImageProcessRequest
import com.dalveren.sz.mediasdk.image.ImageProcessResponse
import com.dalveren.sz.mediasdk.image.bean.ImageInfo
import com.dalveren.sz.mediasdk.image.bean.ImageInfoResult
import com.dalveren.sz.mediasdk.image.bean.Ratio
import com.dalveren.sz.mmsimageprocessor.AspectRatio
import com.dalveren.sz.mmsimageprocessor.ImageData
import com.dalveren.sz.mmsimageprocessor.ImageRequest
import com.dalveren.sz.mmsimageprocessor.ImageResponse
import com.dalveren.sz.mmsimageprocessor.utils.invokeIfValid
import com.dalveren.sz.mmsimageprocessor.utils.invokeIfValidLong

/**
 * Size limits are set only when they are not -1 (unset), and ratios only when non-null; anything
 * else keeps the builder's default.
 */
fun ImageRequest.toCheckRequest(): ImageCheckRequest {
    val builder = ImageCheckRequest
        .Builder()
        .targetImageType(imageType)
    minWidth.invokeIfValid { builder.minWidth(it) }
    minHeight.invokeIfValid { builder.minHeight(it) }
    minRatio?.let { builder.minRatio(it.toRatio()) }
    maxWidth.invokeIfValid { builder.maxWidth(it) }
    maxHeight.invokeIfValid { builder.maxHeight(it) }
    maxRatio?.let { builder.maxRatio(it.toRatio()) }
    maxFileSize.invokeIfValidLong { builder.maxFileSize(maxFileSize) }
    return builder.build()
}

/**
 * Bitmap and file path are each set only when non-null, so both, one or neither may reach the SDK.
 */
fun ImageRequest.toProcessRequest(): ImageProcessRequest {
    val builder = ImageProcessRequest.Builder()
    bitmap?.let { builder.bitmap(it) }
    filePath?.let { builder.resPath(it) }

    // Size limits, ratio and output options go into a separate output request that is attached to
    // the process request at the end.
    val outBuilder = ImageOutRequest.Builder()
    minWidth.invokeIfValid { outBuilder.minWidth(it) }
    minHeight.invokeIfValid { outBuilder.minHeight(it) }
    maxWidth.invokeIfValid { outBuilder.maxWidth(it) }
    maxHeight.invokeIfValid { outBuilder.maxHeight(it) }
    targetRatio?.let { outBuilder.targetRatio(it.toRatio()) }
    // Orientation and color are passed on every call, with no unset check.
    outBuilder.orientation(orientation)
    // Output settings apply only when outputOptions is present; within it, only targetPath and
    // maxFileSize are guarded, and maxFileSize becomes the SDK's fileSize.
    outputOptions?.let { options ->
        options.targetPath?.let { outBuilder.targetPath(it) }
        outBuilder.imageType(options.imageType)
        options.maxFileSize.invokeIfValidLong { outBuilder.fileSize(it) }
        outBuilder.quality(options.quality)
        outBuilder.isNeedDecode(options.isNeedDecode)
    }
    outBuilder.color(color)

    builder.imageOutRequest(outBuilder.build())
    return builder.build()
}

fun ImageProcessResponse.toImageResponse(): ImageResponse {
    return ImageResponse(
        code,
        msg,
        imageInfo?.toImageData(),
        targetPath
    ).also {
        // The bitmap is not a constructor argument, so it is copied onto the response after
        // construction.
        it.bitmap = bitmap
    }
}

/**
 * The info result carries no target path, so that slot is null, and its error text comes from err
 * rather than msg.
 */
fun ImageInfoResult.toImageResponseFromInfo(): ImageResponse {
    return ImageResponse(
        code,
        err,
        imageInfo?.toImageData(),
        null
    ).also {
        it.bitmap = bitmap
    }
}

fun ImageInfo.toImageData(): ImageData {
    return ImageData(
        width,
        height,
        outQuality,
        imageType,
        fileSize
    )
}

/**
 * A check yields only a code and error text, so no image data, path or bitmap is carried.
 */
fun ImageCheckResponse.toImageResponseFromCheck(): ImageResponse {
    return ImageResponse(
        code,
        err,
    )
}

/**
 * The factors are passed as width first, then height.
 */
fun AspectRatio.toRatio(): Ratio {
    return Ratio(widthFactor, heightFactor)
}
