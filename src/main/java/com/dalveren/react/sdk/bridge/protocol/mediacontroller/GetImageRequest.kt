/*
 * Describes an image request: an Int source code, non-null source, crop and image option objects,
 * and an allowEdit flag.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class GetImageRequest(
        val source: Int,
        val sourceOption: ImageSourceParams,
        val cropOption: ImageCropParams,
        val allowEdit: Boolean,
        val imageOption: ImageOptionParams
) : JsonModel() {
        /**
         * These are the known values for source; nothing in this class rejects any other integer.
         */
        companion object {
                const val SOURCE_GALLERY = 0
                const val SOURCE_CAMERA = 1
                const val SOURCE_INSTAGRAM = 2
        }
}
