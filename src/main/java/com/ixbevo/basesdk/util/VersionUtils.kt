/*
 * Turns a dotted version into a single digit string by left-padding the second and third parts
 * with zeros.
 */
package com.ixbevo.basesdk.util

/**
 * Example: padVersion(2, "1.2.3-beta") drops "-beta" and returns "10203". A version that does not
 * have exactly three parts, such as "1.2", is returned after suffix removal without padding. Parts
 * longer than length are kept as they are, so "1.123.4" gives "112304".
 */
internal fun padVersion(length: Int, version: String): String {
    var version = version
    if (version.contains("-")) {
        val index = version.indexOf("-")
        version = version.substring(0, index)
    }
    val split = version.split(".")
    if (split.size != 3) {
        return version
    }
    val sb = StringBuilder()
    for (i in split.indices) {
        var versionCodeStr = split[i]
        //第一个数不变
        if (i == 0) {
            sb.append(versionCodeStr)
            continue
        }
        //如果不足后续位补0
        val versionCodeSB = StringBuilder(versionCodeStr)
        while (versionCodeSB.length < length) {
            versionCodeSB.insert(0, "0")
        }
        versionCodeStr = versionCodeSB.toString()
        sb.append(versionCodeStr)
    }
    val res = sb.toString()
    return res
}
