/*
 * Reads the queried media list from a ProcessorContext and fills its resizeMediaInfoList. If any
 * item is a video, every entry is copied unchanged; otherwise all images go through
 * PhotoPickerSDK.resizeImageApi with the context's resize settings. It needs queryMediaInfoList
 * set by an earlier step. It throws ResultException when that list is null or empty, when resize
 * is null, or when no resize API is available.
 */
package com.ixbevo.photopicker.processor

import android.annotation.SuppressLint
import androidx.core.content.res.PhotoPickerSDK
import java.util.Objects

internal class ImageResizeProcessor : ResultProcessor() {

    @SuppressLint("LongLogTag")
    override suspend fun process(context: ProcessorContext) {
        val queryMediaInfoList = context.queryMediaInfoList
        // An empty list fails the same way as a null one.
        if (queryMediaInfoList.isNullOrEmpty())
            throw ResultException("PhotoPicker-ImageResizeProcessor, queryMediaInfoList is null")
        val resize =
            context.resize ?: throw ResultException("PhotoPicker-ImageResizeProcessor, resize is null")
        // A selection containing any video is passed through without resizing.
        if (queryMediaInfoList.any { it.mimeType.isVideo() }) {
            // Keeps each item's path, type and size, so later steps see the same list shape on
            // both paths.
            context.resizeMediaInfoList =
                queryMediaInfoList.map { ResizeMediaInfo(it.filePath, it.mimeType, it.width, it.height) }
            Objects.toString(context)
            return
        }
        val resizeImageApi =
            PhotoPickerSDK.resizeImageApi ?: throw ResultException("PhotoPicker-ImageResizeProcessor, resizeImageApi is null")
        // Images are passed by URI, and every result is tagged IMAGE whatever its source
        // type.
        context.resizeMediaInfoList = resizeImageApi
            .resize(ArrayList(queryMediaInfoList.map { it.uri }), resize)
            .map { resizeImage -> ResizeMediaInfo(resizeImage.filePath, MediaType2.IMAGE, resizeImage.width, resizeImage.height) }
        Objects.toString(context)
    }
}
