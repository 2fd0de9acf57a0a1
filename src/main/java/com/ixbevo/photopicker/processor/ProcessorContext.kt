/*
 * Carries the inputs of one pick request and the lists each processor step fills in.
 * queryMediaInfoList must be set before ImageResizeProcessor reads it, and that step then sets
 * resizeMediaInfoList.
 */
package com.ixbevo.photopicker.processor

import android.content.Context
import android.net.Uri
import com.ixbevo.photopicker.PhotoPickerRequest
import com.ixbevo.photopicker.PhotoPickerResult

internal data class ProcessorContext(
    @JvmField internal val context: Context,
    @JvmField internal val uriList: List<Uri>,
    @JvmField internal val resize: PhotoPickerRequest.Resize?,
    @JvmField internal val isUseResize: Boolean,
    @JvmField internal var queryMediaInfoList: List<QueryMediaInfo>? = null,
    @JvmField internal var resizeMediaInfoList: List<ResizeMediaInfo>? = null,
    @JvmField internal var resultMediaInfoList: List<PhotoPickerResult>? = null
)
