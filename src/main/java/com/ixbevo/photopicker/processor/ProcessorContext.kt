package com.ixbevo.photopicker.processor

import android.content.Context
import android.net.Uri
import com.ixbevo.photopicker.PhotoPickerRequest
import com.ixbevo.photopicker.PhotoPickerResult

/**
 * State shared between processors; each later list stays null until the step that fills it has
 * run.
 */
internal data class ProcessorContext(
    internal val context: Context,
    internal val uriList: List<Uri>,
    internal val resize: PhotoPickerRequest.ResizeOptions?,
    internal val isUseResize: Boolean,
    internal var queryMediaInfoList: List<QueryMediaInfo>? = null,
    internal var resizeMediaInfoList: List<ResizeMediaInfo>? = null,
    internal var resultMediaInfoList: List<PhotoPickerResult>? = null
)
