package com.dalveren.friends.bizcommon.utils

/**
 * Small checks shared by the friends features.
 */
object CommonUtil {

    /**
     * True when the string is null or empty.
     */
    @JvmStatic
    fun strIsNull(str: String?): Boolean = str.isNullOrEmpty()
}
