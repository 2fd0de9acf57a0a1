/*
 * Null-tolerant string equality, where two nulls match, and null-or-empty list checks.
 */
package com.dalveren.friends.util

object CommonUtils {

    fun equals(a: String?, b: String?) = (a == null && b == null) || (a != null && a == b)

    fun <T> isEmpty(list: List<T>?): Boolean = list == null || list.isEmpty()

}
