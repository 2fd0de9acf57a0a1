/*
 * Checks an ImagePickerOptions with require, so the first field out of range throws
 * IllegalArgumentException carrying its message. JvmName makes Java callers see a static
 * ImagePickerRequestValidator.validate that takes the options as its argument.
 */
@file:JvmName("ImagePickerRequestValidator")

package com.dalveren.addon.imagepicker.proto.react

fun ImagePickerOptions.validate() {
    require(maxCount >= 0) { "maxCount must be >= 0" }
    imageOption.run {
        // Both bounds are inclusive, so 1 and 100 pass while 0 or 101 throw.
        require(quality in 1..100) { "imageOption.quality must be 1..100" }
        require(width > 0 && height > 0) { "imageOption.width and imageOption.height must be > 0" }
        // Unlike width and height, the minimum sizes may be zero.
        require(minWidth >= 0 && minHeight >= 0) { "imageOption.minWidth and imageOption.minHeight must be >= 0" }
        require(tnQuality in 1..100) { "imageOption.tnQuality must be 1..100" }
        require(tnWidth > 0 && tnHeight > 0) { "imageOption.tnWidth and imageOption.tnHeight must be > 0" }
    }
    cropRatio.run {
        require(width > 0 && height > 0) { "cropRatio.width and cropRatio.height must be > 0" }
    }
}
