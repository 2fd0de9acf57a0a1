package com.dalveren.plugins.chat.utils

import android.content.res.TypedArray

/**
 * Reads the four corner radii from a styled attribute array and applies them to the layout.
 */
class RoundedCornerAttrInjector(private val layout: RoundedFrameLayout): (TypedArray) -> Unit {
    override fun invoke(array: TypedArray) {
        // Styleable indices of the per-corner radius attributes
        val cornerRadiusTopLeft = array.getDimensionPixelOffset(5, 0)
        val cornerRadiusTopRight = array.getDimensionPixelOffset(6, 0)
        // Attributes that are not set default to 0 px.
        val cornerRadiusBottomLeft = array.getDimensionPixelOffset(0, 0)
        val cornerRadiusBottomRight = array.getDimensionPixelOffset(1, 0)
        layout.apply {
            topLeftCornerRadius = cornerRadiusTopLeft
            topRightCornerRadius = cornerRadiusTopRight
            bottomLeftCornerRadius = cornerRadiusBottomLeft
            bottomRightCornerRadius = cornerRadiusBottomRight
        }
    }
}
