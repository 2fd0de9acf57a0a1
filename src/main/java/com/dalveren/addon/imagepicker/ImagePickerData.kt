/*
 * Holds picker settings in one form shared by the web and React mappers. Crop, image-size and
 * show-mode settings are grouped into nested types. Three fields are var, so they may change after
 * the object is built.
 */
package com.dalveren.addon.imagepicker

/**
 * maxCount, showType and disableGallerySelection are mutable; every other field is fixed at
 * construction.
 */
data class ImagePickerData(
        var maxCount: Int,
        val cropRatio: CropRatio,
        val isAllowCrop: Boolean,
        val isAllowEdit: Boolean,
        val imageOption: ImageOption,
        val isAllowPreview: Boolean,
        val isSelectFromInstagram: Boolean,
        val title: String,
        val hintText: String,
        val showHintBox: Boolean,
        val hintBoxRatio: Double,
        val showRightButton: Boolean,
        val rightButtonAppRl: String,
        val sourcePage: String,
        var showType: ShowType,
        var disableGallerySelection: Boolean
) {

    /**
     * The web mapper stores -1 for both sides when cropping is off, and 750 by 1000 for a ratio of
     * 0.75.
     */
    data class CropRatio(
            val width: Int,
            val height: Int
    )

    data class ImageOption(
            val width: Int,
            val height: Int,
            val quality: Int,
            val minWidth: Int,
            val minHeight: Int,
            val thumbWidth: Int,
            val thumbHeight: Int,
            val thumbQuality: Int,
            val disableResizing: Boolean
    )

    /**
     * The web mapper maps type code 1 to CAMERA, 2 to GALLERY and any other code to SELECTION.
     */
    enum class ShowType {
        CAMERA, GALLERY, SELECTION
    }
}
