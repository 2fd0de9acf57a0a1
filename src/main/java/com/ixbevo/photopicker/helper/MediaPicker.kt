package com.ixbevo.photopicker.helper

/**
 * The system photo picker's choices, as the picker contracts read them.
 */
object MediaPicker {

    /**
     * What the picker shows; mimeType is null when it shows images and videos together.
     */
    interface MediaType {
        val mimeType: String?
    }
}
