package com.ixbevo.photopicker.helper

/**
 * The input a picker launcher is launched with.
 */
class MediaTypeSpec {
    var mediaType: MediaPicker.MediaType = MediaTypes.DefaultType
}
