package com.dalveren.luban.module.pageloading.data

/**
 * isBlank, userSpaceColorRatios and hasError are var, so they can change after construction.
 */
data class ScreenDetectCallback(
        var isBlank: Boolean,
        val mainColorRatio: Double,
        val swatchCount: Int,
        val detectTime: Long,
        var userSpaceColorRatios: String,
        var hasError: Boolean
)
