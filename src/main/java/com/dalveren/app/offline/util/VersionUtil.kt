/*
 * Compares two dotted version strings part by part as numbers.
 */
package com.dalveren.app.offline.util

object VersionUtil {
    fun isSameVersion(v1: String, v2: String): Boolean {
        // Non-numeric parts count as 0, as do absent parts, so "1.2" matches "1.2.0" and "1.x"
        // matches "1.0".
        val parts1 = v1.split(".").map { it.toIntOrNull() ?: 0 }
        val parts2 = v2.split(".").map { it.toIntOrNull() ?: 0 }

        val maxSize = maxOf(parts1.size, parts2.size)
        for (i in 0 until maxSize) {
            val num1 = parts1.getOrElse(i) { 0 }
            val num2 = parts2.getOrElse(i) { 0 }
            if (num1 != num2) {
                return false
            }
        }
        return true
    }
}
