package com.dalveren.leego.renderv3.util

/**
 * Text helpers of the renderer.
 */
object DRETextUtil {

    /**
     * The weight (1 to 1000) for Typeface.create of a template's font-weight text: "normal" 400,
     * "medium" 500, "bold" 700, "lighter" 300, "bolder" 800, or a number; anything else is 400.
     */
    fun getFontWeightOriginal(fontWeight: String?): Int {
        return when (val text = fontWeight?.trim()?.lowercase()) {
            null, "", "normal" -> 400
            "medium" -> 500
            "bold" -> 700
            "lighter" -> 300
            "bolder" -> 800
            else -> text.toIntOrNull()?.coerceIn(1, 1000) ?: 400
        }
    }
}
