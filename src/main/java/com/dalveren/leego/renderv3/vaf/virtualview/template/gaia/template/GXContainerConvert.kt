package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.view.Gravity
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.Rect

/**
 * Reads the layout values of container nodes from their template text.
 */
object GXContainerConvert {

    /**
     * "horizontal" (or "row") is 0; anything else is 1, vertical.
     */
    fun direction(value: String): Int {
        return when (value.trim()) {
            "horizontal", "row", "row-reverse" -> 0
            else -> 1
        }
    }

    /**
     * A size such as "8px" in pixels; none is 0.
     */
    fun spacing(value: String?): Float {
        if (value.isNullOrBlank()) {
            return 0f
        }
        val size = GXSize.create(value.trim()).valueFloat
        return if (size.isNaN()) 0f else size
    }

    /**
     * Insets written "{top,left,bottom,right}" (braces optional, one value for all four sides
     * allowed); null when the text is missing or has another number of values.
     */
    fun edgeInsets(value: String?): Rect<GXSize>? {
        if (value.isNullOrBlank()) {
            return null
        }
        val parts = value.replace("{", "").replace("}", "").split(",").map { it.trim() }
        return when (parts.size) {
            1 -> {
                val all = GXSize.create(parts[0])
                Rect(all, all, all, all)
            }
            4 -> Rect(
                start = GXSize.create(parts[1]),
                end = GXSize.create(parts[3]),
                top = GXSize.create(parts[0]),
                bottom = GXSize.create(parts[2])
            )
            else -> null
        }
    }

    /**
     * "top", "bottom", "center", "left" or "right" as a [Gravity]; anything else gives the
     * fallback.
     */
    fun gravity(value: String, fallback: Int): Int {
        return when (value.trim()) {
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            "center" -> Gravity.CENTER
            "left" -> Gravity.LEFT
            "right" -> Gravity.RIGHT
            else -> fallback
        }
    }
}
