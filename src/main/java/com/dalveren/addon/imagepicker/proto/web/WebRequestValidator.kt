/*
 * Checks a PickerConfig field by field in source order and throws IllegalArgumentException at the
 * first failed require. Java sees it as a static WebRequestValidator.validate.
 */
@file:JvmName("WebRequestValidator")

package com.dalveren.addon.imagepicker.proto.web

fun PickerConfig.validate() {
    require(maxCount >= 0) { "maxCount must be >= 0" }
    require(type == 0 || type == 1 || type == 2) { "type must be 0, 1, 2" }
    // Here cropRatio is a single number rather than a width and height pair.
    require(cropRatio > 0) { "cropRatio must be > 0" }
    require(quality in 1..100) { "quality must be 1..100" }
    require(width > 0 && height > 0) { "width and height must be > 0" }
    require(tnQuality in 1..100) { "tnQuality must be 1..100" }
    require(tnWidth > 0 && tnHeight > 0) { "tnWidth and tnHeight must be > 0" }
}
