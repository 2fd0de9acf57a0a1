package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.drawable.GradientDrawable

/**
 * A linear gradient background, "linear-gradient(to right, #FF0000, #0000FF)": its direction and
 * colours, drawn as a GradientDrawable.
 */
data class GXLinearColor(
    val direction: GradientDrawable.Orientation,
    val colors: List<Int>
) {

    fun createDrawable(): GradientDrawable = GradientDrawable(direction, colors.toIntArray())

    companion object {

        /**
         * Null when the value is no linear gradient of at least one colour.
         */
        fun create(value: Any?): GXLinearColor? {
            val gradient = GXLinearGradientShader.create(value) ?: return null
            return GXLinearColor(orientation(gradient.angle), gradient.colors.toList())
        }

        /**
         * The drawable orientation nearest to a CSS angle (0deg points up, 90deg right).
         */
        fun orientation(angle: Float): GradientDrawable.Orientation {
            val step = Math.round((((angle % 360f) + 360f) % 360f) / 45f) % 8
            return when (step) {
                0 -> GradientDrawable.Orientation.BOTTOM_TOP
                1 -> GradientDrawable.Orientation.BL_TR
                2 -> GradientDrawable.Orientation.LEFT_RIGHT
                3 -> GradientDrawable.Orientation.TL_BR
                4 -> GradientDrawable.Orientation.TOP_BOTTOM
                5 -> GradientDrawable.Orientation.TR_BL
                6 -> GradientDrawable.Orientation.RIGHT_LEFT
                else -> GradientDrawable.Orientation.BR_TL
            }
        }
    }
}
