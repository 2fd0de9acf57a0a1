package com.ixbevo.photopicker.helper

/**
 * The media types a PhotoPickerRequest mode maps to.
 */
object MediaTypes {

    interface PickerMediaType : MediaPicker.MediaType

    object Image : PickerMediaType {
        override val mimeType: String = "image/*"
    }

    object Video : PickerMediaType {
        override val mimeType: String = "video/*"
    }

    object ImageVideo : PickerMediaType {
        override val mimeType: String? = null
    }

    /**
     * Used where nothing was chosen: images and videos together.
     */
    object DefaultType : PickerMediaType {
        override val mimeType: String? = null
    }
}
