/*
 * Holds thread, exception and resource-usage readings for one Java crash; the no-argument
 * constructor sets empty strings, false and zeros, keeping eventType's default.
 */
package com.dalveren.luban.module.javacrash.data

data class JavaCrashOOM(
    val eventType: Int = 1022,
    var threadName: String,
    var exceptionName: String,
    var exceptionMsg: String,
    var isOOM: Boolean,
    var heapRatio: Float,
    var vmRatio: Float,
    var fdCount: Int,
    var threadCount: Int
) {
    constructor() : this(threadName = "", exceptionName = "", exceptionMsg = "",
        isOOM = false, heapRatio = 0f, vmRatio = 0f, fdCount = 0, threadCount = 0) //默认线程信息为空
}
