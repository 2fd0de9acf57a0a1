/*
 * Converts the web PickerConfig and the React ImagePickerOptions into the shared ImagePickerData.
 * The web mapping turns a single decimal crop ratio into integer sides and a numeric type code
 * into a ShowType. It also sets editing, preview, Instagram selection, minimum sizes and resizing
 * suppression to false or zero. The React mapping copies nearly every field directly, but always
 * sets the show type to CAMERA.
 */
package com.dalveren.addon.imagepicker

import com.dalveren.addon.imagepicker.ImagePickerData.ShowType
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions
import com.dalveren.addon.imagepicker.proto.web.PickerConfig

/**
 * Cropping stays enabled only if the config asks for it and the scaled ratio comes out positive.
 */
fun PickerConfig.fromWebProto(): ImagePickerData {
    var isAllowCrop = this.isNeedCrop
    val width: Int
    val height: Int
    if (isAllowCrop) {
        // The crop ratio is expressed as a width over a fixed height of 1000
        val cropRatioW = (this.cropRatio * 1000).toInt()
        // Ratios that truncate to zero or below turn cropping off. A ratio of 0.0004 gives 0.4,
        // which truncates to 0, as does any negative ratio.
        if (cropRatioW > 0) {
            width = cropRatioW
            height = 1000
        } else {
            // Both sides are -1 whenever cropping is off, so consumers see the same crop ratio
            // either way.
            width = -1
            height = -1
            isAllowCrop = false
        }
    } else {
        width = -1
        height = -1
    }
    // Unknown codes, including 0 or 3, fall back to SELECTION rather than failing.
    val type = when (this.type) {
        1 -> ShowType.CAMERA
        2 -> ShowType.GALLERY
        else -> ShowType.SELECTION
    }
    // Features the web config cannot express are fixed here: no edit, no preview, no Instagram,
    // minimum size 0 and resizing left on.
    return ImagePickerData(
        maxCount = this.maxCount,
        cropRatio = ImagePickerData.CropRatio(width, height),
        isAllowCrop = isAllowCrop,
        isAllowEdit = false,
        imageOption = ImagePickerData.ImageOption(
            width = this.width,
            height = this.height,
            quality = this.quality,
            minWidth = 0,
            minHeight = 0,
            thumbWidth = this.tnWidth,
            thumbHeight = this.tnHeight,
            thumbQuality = this.tnQuality,
            disableResizing = false
        ),
        isAllowPreview = false,
        isSelectFromInstagram = false,
        title = this.title,
        hintText = this.hintText,
        showHintBox = this.isShowHintBox,
        hintBoxRatio = this.hintBoxRatio,
        showRightButton = this.isShowRightButton,
        rightButtonAppRl = this.rightButtonAppRL,
        sourcePage = this.sourcePage,
        showType = type,
        disableGallerySelection = this.isDisableGallerySelection
    )
}

/**
 * Unlike the web mapping, this one takes the crop flag and sides as given, with no scaling or
 * validation.
 */
fun ImagePickerOptions.fromReactProto(): ImagePickerData {
    // The width and height are copied unchanged, so a React ratio of 3 by 4 stays 3 by 4.
    val cropRatio = this.cropRatio.let { ImagePickerData.CropRatio(it.width, it.height) }
    // The show type is fixed to CAMERA; these options contribute no show type.
    val type = ShowType.CAMERA
    val imageOption = this.imageOption.let {
        ImagePickerData.ImageOption(
            width = it.width,
            height = it.height,
            quality = it.quality,
            minWidth = it.minWidth,
            minHeight = it.minHeight,
            thumbWidth = it.tnWidth,
            thumbHeight = it.tnHeight,
            thumbQuality = it.tnQuality,
            disableResizing = it.isDisableResizing
        )
    }
    // The disableGallerySelection flag is copied even though the show type is fixed to CAMERA.
    return ImagePickerData(
        maxCount = this.maxCount,
        cropRatio = cropRatio,
        isAllowCrop = this.isAllowCrop,
        isAllowEdit = this.isAllowEdit,
        imageOption = imageOption,
        isAllowPreview = this.isAllowPreview,
        isSelectFromInstagram = this.isSelectFromInstagram,
        title = this.title,
        hintText = this.hintText,
        showHintBox = this.isShowHintBox,
        hintBoxRatio = this.hintBoxRatio,
        showRightButton = this.isShowRightButton,
        rightButtonAppRl = this.rightButtonAppRL,
        sourcePage = this.sourcePage,
        showType = type,
        disableGallerySelection = this.isDisableGallerySelection
    )
}
