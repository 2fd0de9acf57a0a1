/*
 * Holds a jump's origin, creation time and a fixed 10000 ms timeout.
 */
package com.dalveren.luban.common.utils.page

class JumpRecord(val from: String, link: String) {
    val source = "JumpingPageSource"
    val timestampMillis: Long = System.currentTimeMillis()
    val timeoutMillis: Long = 10000
    var index = -1
}
