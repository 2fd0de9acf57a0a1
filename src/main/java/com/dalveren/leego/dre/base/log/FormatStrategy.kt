package com.dalveren.leego.dre.base.log

/**
 * Turns a message into the line that its LogStrategy writes.
 */
interface FormatStrategy {
    fun log(priority: Int, tag: String?, message: String)
}
