package com.ixbevo.dynamic.utils

object StringUtils {

    /**
     * True for null and for a string of no characters; a blank string is not empty.
     */
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.length == 0

    @JvmStatic
    fun isNullOrEmpty(str: CharSequence?): Boolean = isEmpty(str)
}
