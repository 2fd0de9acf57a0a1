package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaDirection
import com.facebook.yoga.YogaDisplay
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

/**
 * Converts the flex box values of a template (CSS keywords such as "row", "flex-start",
 * "space-between") to yoga's enums. A value that is absent or not a keyword of the property gives
 * null, so the caller's default or an inherited value applies.
 */
object GXFlexBoxBinaryConvert {

    private fun keyword(value: Any?): String? = value?.toString()?.trim()?.lowercase()

    fun align(value: Any?): YogaAlign? = when (keyword(value)) {
        "auto" -> YogaAlign.AUTO
        "flex-start" -> YogaAlign.FLEX_START
        "center" -> YogaAlign.CENTER
        "flex-end" -> YogaAlign.FLEX_END
        "stretch" -> YogaAlign.STRETCH
        "baseline" -> YogaAlign.BASELINE
        "space-between" -> YogaAlign.SPACE_BETWEEN
        "space-around" -> YogaAlign.SPACE_AROUND
        else -> null
    }

    fun alignSelf(value: Any?): YogaAlign? = align(value)

    fun alignItems(value: Any?): YogaAlign? = align(value)

    fun alignContent(value: Any?): YogaAlign? = align(value)

    fun flexWrap(value: Any?): YogaWrap? = when (keyword(value)) {
        "nowrap", "no-wrap" -> YogaWrap.NO_WRAP
        "wrap" -> YogaWrap.WRAP
        "wrap-reverse" -> YogaWrap.WRAP_REVERSE
        else -> null
    }

    fun flexDirection(value: Any?): YogaFlexDirection? = when (keyword(value)) {
        "row" -> YogaFlexDirection.ROW
        "row-reverse" -> YogaFlexDirection.ROW_REVERSE
        "column" -> YogaFlexDirection.COLUMN
        "column-reverse" -> YogaFlexDirection.COLUMN_REVERSE
        else -> null
    }

    fun direction(value: Any?): YogaDirection? = when (keyword(value)) {
        "inherit" -> YogaDirection.INHERIT
        "ltr" -> YogaDirection.LTR
        "rtl" -> YogaDirection.RTL
        else -> null
    }

    fun justifyContent(value: Any?): YogaJustify? = when (keyword(value)) {
        "flex-start" -> YogaJustify.FLEX_START
        "center" -> YogaJustify.CENTER
        "flex-end" -> YogaJustify.FLEX_END
        "space-between" -> YogaJustify.SPACE_BETWEEN
        "space-around" -> YogaJustify.SPACE_AROUND
        "space-evenly" -> YogaJustify.SPACE_EVENLY
        else -> null
    }

    fun display(value: Any?): YogaDisplay? = when (keyword(value)) {
        "flex" -> YogaDisplay.FLEX
        "none" -> YogaDisplay.NONE
        else -> null
    }

    fun overflow(value: Any?): YogaOverflow? = when (keyword(value)) {
        "visible" -> YogaOverflow.VISIBLE
        "hidden" -> YogaOverflow.HIDDEN
        "scroll" -> YogaOverflow.SCROLL
        else -> null
    }

    fun positionType(value: Any?): YogaPositionType? = when (keyword(value)) {
        "relative" -> YogaPositionType.RELATIVE
        "absolute" -> YogaPositionType.ABSOLUTE
        else -> null
    }

    /** A number, or a ratio written "w:h" or "w/h". */
    fun aspectRatio(value: Any?): Float? {
        if (value is Number) {
            return value.toFloat()
        }
        val text = keyword(value) ?: return null
        val parts = text.split(':', '/')
        if (parts.size == 2) {
            val w = parts[0].trim().toFloatOrNull() ?: return null
            val h = parts[1].trim().toFloatOrNull() ?: return null
            return if (h == 0f) null else w / h
        }
        return text.toFloatOrNull()
    }
}
