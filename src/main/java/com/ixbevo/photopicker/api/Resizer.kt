/*
 * Contract for resizing image URIs with request resize options, returning result file paths with
 * their width and height.
 */
package com.ixbevo.photopicker.api

import android.net.Uri
import com.ixbevo.photopicker.PhotoPickerRequest

interface Resizer {

    data class ResizeResult(val filePath: String, val width: Int, val height: Int)

    fun resize(filePathList: ArrayList<Uri>, resizeOptions: PhotoPickerRequest.Resize) : List<ResizeResult>
}
