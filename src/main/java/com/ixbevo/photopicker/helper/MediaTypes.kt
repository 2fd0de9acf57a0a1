package com.ixbevo.photopicker.helper

import android.os.Build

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

    /**
     * Whether the system photo picker (MediaStore.ACTION_PICK_IMAGES, which PickVisualMediaContract
     * opens) is there: from Android 13 on.
     */
    @JvmStatic
    fun isPickerAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
