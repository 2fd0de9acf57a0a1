package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.graphics.LinearGradient
import android.graphics.Shader
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXBoxShadow
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXColor

/**
 * A linear gradient as CSS writes it, "linear-gradient(90deg, #FF0000 0%, #0000FF 100%)" or with a
 * side ("to right"): the angle (0deg points up, 90deg right), the colours and their stops (null
 * when no stop is given, so the colours spread evenly). It gives a shader for a box of a size.
 */
class GXLinearGradientShader(
    val angle: Float,
    val colors: IntArray,
    val positions: FloatArray?
) {

    /**
     * The gradient across a box of width by height, through its centre at the angle.
     */
    fun createShader(width: Float, height: Float): Shader {
        val radians = Math.toRadians(angle.toDouble())
        val dx = Math.sin(radians).toFloat()
        val dy = -Math.cos(radians).toFloat()
        val half = (Math.abs(width * dx) + Math.abs(height * dy)) / 2f
        val cx = width / 2f
        val cy = height / 2f
        return LinearGradient(
            cx - dx * half, cy - dy * half, cx + dx * half, cy + dy * half,
            colors, positions, Shader.TileMode.CLAMP
        )
    }

    override fun equals(other: Any?): Boolean =
        other is GXLinearGradientShader && other.angle == angle && other.colors.contentEquals(colors) &&
            (other.positions?.contentEquals(positions ?: floatArrayOf()) ?: (positions == null))

    override fun hashCode(): Int = angle.hashCode() * 31 + colors.contentHashCode()

    override fun toString(): String =
        "GXLinearGradientShader(angle=$angle, colors=${colors.contentToString()}, positions=${positions?.contentToString()})"

    companion object {

        private val SIDES = mapOf(
            "to top" to 0f, "to top right" to 45f, "to right top" to 45f, "to right" to 90f,
            "to bottom right" to 135f, "to right bottom" to 135f, "to bottom" to 180f,
            "to bottom left" to 225f, "to left bottom" to 225f, "to left" to 270f,
            "to top left" to 315f, "to left top" to 315f
        )

        /**
         * Null when the value is no "linear-gradient(...)" with at least one colour.
         */
        fun create(value: Any?): GXLinearGradientShader? {
            val text = value?.toString()?.trim() ?: return null
            if (!text.startsWith("linear-gradient(") || !text.endsWith(")")) {
                return null
            }
            val args = splitArguments(text.substring("linear-gradient(".length, text.length - 1))
            if (args.isEmpty()) {
                return null
            }
            var angle = 180f
            var colorArgs = args
            val first = args[0].lowercase()
            if (first.endsWith("deg") && first.removeSuffix("deg").trim().toFloatOrNull() != null) {
                angle = first.removeSuffix("deg").trim().toFloat()
                colorArgs = args.drop(1)
            } else if (SIDES.containsKey(first.replace(Regex("\\s+"), " "))) {
                angle = SIDES.getValue(first.replace(Regex("\\s+"), " "))
                colorArgs = args.drop(1)
            }
            if (colorArgs.isEmpty()) {
                return null
            }
            val colors = IntArray(colorArgs.size)
            val positions = FloatArray(colorArgs.size)
            var allStops = true
            colorArgs.forEachIndexed { index, arg ->
                val parts = GXBoxShadow.splitOutsideParentheses(arg)
                colors[index] = GXColor.create(parts.firstOrNull()).value()
                val stop = parts.getOrNull(1)?.removeSuffix("%")?.toFloatOrNull()
                if (stop == null) {
                    allStops = false
                } else {
                    positions[index] = stop / 100f
                }
            }
            return GXLinearGradientShader(angle, colors, if (allStops) positions else null)
        }

        /**
         * Splits on commas outside parentheses, so "rgba(0,0,0,0.5) 10%" stays one argument.
         */
        private fun splitArguments(text: String): List<String> {
            val args = mutableListOf<String>()
            val current = StringBuilder()
            var depth = 0
            for (c in text) {
                when {
                    c == '(' -> { depth++; current.append(c) }
                    c == ')' -> { depth--; current.append(c) }
                    c == ',' && depth == 0 -> {
                        args.add(current.toString().trim())
                        current.clear()
                    }
                    else -> current.append(c)
                }
            }
            if (current.isNotBlank()) {
                args.add(current.toString().trim())
            }
            return args.filter { it.isNotEmpty() }
        }
    }
}
