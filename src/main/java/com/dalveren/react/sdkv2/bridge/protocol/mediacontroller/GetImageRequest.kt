/*
 * Collects image-picking options; source takes one of the companion's integer codes for gallery,
 * camera or Instagram.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

data class GetImageRequest(
    val source: Int,
    val sourceOption: ImageSourceParams,
    val cropOption: ImageCropParams,
    val allowEdit: Boolean,
    val imageOption: ImageOptionParams
) : com.dalveren.navigator.JsonModel() {
    /**
     * Nothing in this class rejects source values outside these codes.
     */
    companion object {
        const val SOURCE_GALLERY = 0
        const val SOURCE_CAMERA = 1
        const val SOURCE_INSTAGRAM = 2
    }
}
