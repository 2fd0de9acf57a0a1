package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import android.content.Context
import android.graphics.Color

/**
 * A colour of a template: "#RGB", "#RRGGBB", "#AARRGGBB", "rgb(r,g,b)", "rgba(r,g,b,a)" (alpha
 * 0..1), a colour name ("red", "transparent" ...) or an ARGB number. A value that is none of
 * these is transparent.
 */
class GXColor private constructor(val color: Int, val name: String) {

    /** The colour as an ARGB int; the context is where a themed colour would be resolved. */
    fun value(context: Context? = null): Int = color

    override fun equals(other: Any?): Boolean = other is GXColor && other.color == color

    override fun hashCode(): Int = color

    override fun toString(): String = "GXColor($name)"

    companion object {

        @JvmStatic
        fun create(target: Any?): GXColor {
            if (target is Number) {
                return GXColor(target.toInt(), target.toString())
            }
            val text = target?.toString()?.trim().orEmpty()
            return GXColor(parse(text) ?: Color.TRANSPARENT, text)
        }

        @JvmStatic
        fun createHex(hex: String): GXColor = GXColor(parseHex(hex.trim()) ?: Color.TRANSPARENT, hex)

        private fun parse(text: String): Int? {
            val lower = text.lowercase()
            return when {
                lower.startsWith("#") -> parseHex(lower)
                lower.startsWith("rgba(") || lower.startsWith("rgb(") -> parseRgb(lower)
                lower == "transparent" -> Color.TRANSPARENT
                lower.isEmpty() -> null
                else -> try {
                    Color.parseColor(lower)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }

        private fun parseHex(hex: String): Int? {
            val digits = hex.removePrefix("#")
            val full = when (digits.length) {
                3 -> digits.map { "$it$it" }.joinToString("")
                else -> digits
            }
            return when (full.length) {
                6 -> full.toLongOrNull(16)?.let { (0xFF000000L or it).toInt() }
                8 -> full.toLongOrNull(16)?.toInt()
                else -> null
            }
        }

        private fun parseRgb(text: String): Int? {
            val parts = text.substringAfter('(').substringBefore(')').split(',').map { it.trim() }
            if (parts.size < 3) {
                return null
            }
            val r = parts[0].toFloatOrNull()?.toInt() ?: return null
            val g = parts[1].toFloatOrNull()?.toInt() ?: return null
            val b = parts[2].toFloatOrNull()?.toInt() ?: return null
            val a = if (parts.size > 3) ((parts[3].toFloatOrNull() ?: 1f) * 255).toInt() else 255
            return Color.argb(a.coerceIn(0, 255), r.coerceIn(0, 255), g.coerceIn(0, 255), b.coerceIn(0, 255))
        }
    }
}
