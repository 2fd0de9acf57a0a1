package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize

/**
 * A box shadow: its offsets, blur and spread, and colour, as written in "x y blur spread color"
 * (e.g. "0px 2px 4px 0px rgba(0,0,0,0.3)"; blur and spread may be left out).
 */
data class GXBoxShadow(
    val xOffset: GXSize,
    val yOffset: GXSize,
    val blurOffset: Float,
    val spreadOffset: Float,
    val color: GXColor
) {
    companion object {

        /**
         * Null when the value has no two offsets and a colour.
         */
        fun create(value: Any?): GXBoxShadow? {
            val text = value?.toString()?.trim() ?: return null
            val parts = splitOutsideParentheses(text)
            if (parts.size < 3) {
                return null
            }
            val color = GXColor.create(parts.last())
            val sizes = parts.subList(0, parts.size - 1).map { GXSize.create(it) }
            return GXBoxShadow(
                sizes[0],
                sizes[1],
                sizes.getOrNull(2)?.valueFloat?.takeIf { !it.isNaN() } ?: 0f,
                sizes.getOrNull(3)?.valueFloat?.takeIf { !it.isNaN() } ?: 0f,
                color
            )
        }

        /**
         * Splits on spaces, keeping "rgba(0, 0, 0, 0.3)" whole.
         */
        internal fun splitOutsideParentheses(text: String): List<String> {
            val parts = mutableListOf<String>()
            val current = StringBuilder()
            var depth = 0
            for (c in text) {
                when {
                    c == '(' -> { depth++; current.append(c) }
                    c == ')' -> { depth--; current.append(c) }
                    c.isWhitespace() && depth == 0 -> {
                        if (current.isNotEmpty()) {
                            parts.add(current.toString())
                            current.clear()
                        }
                    }
                    else -> current.append(c)
                }
            }
            if (current.isNotEmpty()) {
                parts.add(current.toString())
            }
            return parts
        }
    }
}
