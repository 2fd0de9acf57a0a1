/*
 * Compares dotted numeric version strings and returns 1, -1 or 0, like a comparator.
 */
package com.dalveren.leego.renderv3.vaf.framework.util

object VersionUtil {

    fun compareVersion(version1: String, version2: String): Int {
        if (version1 == version2) {
            return 0
        }
        val version1Array = version1.trim().split(".")
        val version2Array = version2.trim().split(".")
        // Shared positions decide first. If they all match, the version with more parts is
        // greater, so 1.2.0 beats 1.2.
        val idx = Math.min(version1Array.size, version2Array.size)
        for (i in 0 until idx) {
            // Each part must parse as an Int, or a NumberFormatException is thrown.
            val version11 = version1Array[i].toInt()
            val version22 = version2Array[i].toInt()
            if (version11 > version22) {
                return 1
            } else if (version11 < version22) {
                return -1
            }
        }
        val diff = version1Array.size - version2Array.size
        if (diff > 0) {
            return 1
        } else if (diff < 0) {
            return -1
        }
        return 0
    }
}
