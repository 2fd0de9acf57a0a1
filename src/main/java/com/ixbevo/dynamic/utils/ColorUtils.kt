package com.ixbevo.dynamic.utils

import android.graphics.Color
import java.util.regex.Pattern

internal object ColorUtils {

    fun isHexColor(value: String?): Boolean {
        return !value.isNullOrEmpty() && value[0] == '#' && (value.length == 7 || value.length == 9)
    }

    /**
     * Optional minus, digits, optional fraction: "-1.5" matches, ".5" and "1." do not.
     */
    private val NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?")

    fun isNumeric(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        return NUMBER_PATTERN.matcher(value).matches()
    }

    fun parseColorOrThrow(view: Any, color: String): Int {
        // Reading [0] throws on an empty string. Only '#' and length are checked, so
        // Color.parseColor may still reject non-hex digits.
        val hexColorValid = color[0] == '#' && (color.length == 7 || color.length == 9)

        return if (hexColorValid) {
            Color.parseColor(color)
        } else {
            throw IllegalArgumentException("${" type: "}${view.javaClass.simpleName}, Unknown color: ${color}")
        }
    }

    fun isEmpty(sequence: CharSequence?): Boolean {
        return sequence == null || sequence.length == 0
    }
}

/**
 * The checks above in the extension form that the search-history style classes call.
 */
internal fun String?.isHexColor(): Boolean = ColorUtils.isHexColor(this)

internal fun CharSequence?.isNullOrEmptyText(): Boolean = ColorUtils.isEmpty(this)

/**
 * Parses [color] for the receiver view, naming the view's class when the colour is not hex.
 */
internal fun Any.parseColorOrThrow(color: String): Int = ColorUtils.parseColorOrThrow(this, color)
