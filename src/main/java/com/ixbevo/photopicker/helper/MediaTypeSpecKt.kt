/*
 * Builds a new MediaTypeSpec and sets its mediaType to the given type.
 */
package com.ixbevo.photopicker.helper

import com.ixbevo.photopicker.helper.MediaPicker.MediaType

internal fun create(mediaType: MediaType): MediaTypeSpec {
    val spec = MediaTypeSpec()
    spec.mediaType = mediaType
    return spec
}
