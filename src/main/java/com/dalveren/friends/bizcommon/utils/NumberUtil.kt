package com.dalveren.friends.bizcommon.utils

/**
 * Lenient number parsing for values read from uris and other text.
 */
object NumberUtil {

    /**
     * The value of text as a Long, or 0 when text is null or not a whole number.
     */
    @JvmStatic
    fun parseLong(text: String?): Long {
        return text?.trim()?.toLongOrNull() ?: 0L
    }
}
