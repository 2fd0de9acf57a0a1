package com.ixbevo.dynamic.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * One radius for all four corners, over the view's current size.
 */
internal class UniformCornerOutline(
    private val radius: Int
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
    }
}
