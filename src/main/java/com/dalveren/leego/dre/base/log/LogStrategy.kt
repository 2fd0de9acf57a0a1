package com.dalveren.leego.dre.base.log

/**
 * Where a formatted line goes: logcat or a file.
 */
interface LogStrategy {
    fun log(priority: Int, tag: String?, message: String)
}
