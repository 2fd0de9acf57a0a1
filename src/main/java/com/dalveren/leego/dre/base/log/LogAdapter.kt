package com.dalveren.leego.dre.base.log

/**
 * One output of Logs: says whether it takes a line and passes it to its format strategy.
 */
interface LogAdapter {
    fun isLoggable(priority: Int, tag: String?): Boolean
    fun log(priority: Int, tag: String?, message: String)
}
