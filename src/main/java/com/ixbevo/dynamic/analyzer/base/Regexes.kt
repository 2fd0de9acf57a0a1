/*
 * Holds shared regular expressions, built lazily on first use, for splitting on a single space or
 * on a literal dot.
 */
package com.ixbevo.dynamic.analyzer.base

import android.annotation.SuppressLint
import java.util.regex.Pattern

@SuppressLint("RegexUse")
internal object Regexes {
    val spaceRegex by lazy {
        " ".toRegex()
    }

    val dotRegex by lazy {
        "\\.".toRegex()
    }

    private val decimalNumberRegex = Pattern.compile("-?\\d+(\\.\\d+)?")
}
