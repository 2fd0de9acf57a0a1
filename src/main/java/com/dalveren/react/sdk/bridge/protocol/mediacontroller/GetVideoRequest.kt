/*
 * Describes a video request by an Int source code and nullable source options.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class GetVideoRequest(
        val source: Int,
        val sourceOption: VideoSourceParams?
) : JsonModel() {
        /**
         * Only gallery and camera codes exist here, while the image request also defines an
         * instagram code.
         */
        companion object {
                const val SOURCE_GALLERY = 0
                const val SOURCE_CAMERA = 1
        }
}
