package com.dalveren.leego.renderv3.vaf.virtualview.template

import android.content.res.Resources
import android.util.TypedValue
import com.dalveren.leego.render.common.StaticHelper

/**
 * A template length: "12" or "12dp" (dp), "12pt" (points scaled to the screen), "12px" (pixels as
 * written), "50%" (a fraction of the parent, held as 0.5), "auto", or undefined. valueFloat gives
 * pixels, or the fraction for PE.
 */
sealed class GXSize(val name: String) {

    abstract val valueFloat: Float

    /**
     * The number as written, before any unit conversion; NaN for auto and undefined.
     */
    val originFloat: Float
        get() = when (this) {
            is Dp -> targetValue
            is PT -> targetValue
            is PX -> targetValue
            is PE -> targetValue
            else -> Float.NaN
        }

    class Dp(name: String, val targetValue: Float) : GXSize(name) {
        override val valueFloat: Float get() = dpToPx(targetValue)
    }

    class PT(name: String, val targetValue: Float) : GXSize(name) {
        override val valueFloat: Float get() = ptToPx(targetValue)
    }

    class PX(name: String, val targetValue: Float) : GXSize(name) {
        override val valueFloat: Float get() = targetValue
    }

    class PE(name: String, val targetValue: Float) : GXSize(name) {
        override val valueFloat: Float get() = targetValue
    }

    object Auto : GXSize("auto") {
        override val valueFloat: Float get() = Float.NaN
    }

    object Undefined : GXSize("undefined") {
        override val valueFloat: Float get() = Float.NaN
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        return (other as GXSize).name == name
    }

    override fun hashCode(): Int = javaClass.hashCode() * 31 + name.hashCode()

    override fun toString(): String = "GXSize(${javaClass.simpleName}, $name)"

    companion object {

        @JvmStatic
        fun dpToPx(dp: Float): Float {
            return StaticHelper.getInstance()?.dpToPx(dp)
                ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
        }

        @JvmStatic
        fun ptToPx(pt: Float): Float {
            return StaticHelper.getInstance()?.ptToPx(pt) ?: dpToPx(pt)
        }

        /**
         * Reads a size from a GXSize (kept), a number (dp) or a string as described above; anything
         * else, or a string that holds no number, is Undefined.
         */
        @JvmStatic
        fun create(target: Any?): GXSize {
            return when (target) {
                null -> Undefined
                is GXSize -> target
                is Number -> Dp(target.toString(), target.toFloat())
                else -> create(target.toString())
            }
        }

        @JvmStatic
        fun create(target: String): GXSize {
            val size = target.trim()
            fun number(suffix: String): Float? = size.substring(0, size.length - suffix.length).trim().toFloatOrNull()
            return when {
                size.equals("auto", ignoreCase = true) -> Auto
                size.endsWith("%") -> number("%")?.let { PE(size, it / 100f) } ?: Undefined
                size.endsWith("px", ignoreCase = true) -> number("px")?.let { PX(size, it) } ?: Undefined
                size.endsWith("pt", ignoreCase = true) -> number("pt")?.let { PT(size, it) } ?: Undefined
                size.endsWith("dp", ignoreCase = true) -> number("dp")?.let { Dp(size, it) } ?: Undefined
                else -> size.toFloatOrNull()?.let { Dp(size, it) } ?: Undefined
            }
        }
    }
}
