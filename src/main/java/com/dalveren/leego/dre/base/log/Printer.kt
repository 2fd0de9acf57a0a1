package com.dalveren.leego.dre.base.log

/**
 * The logger that Logs.t(tag) gives: each call writes one line under that tag to every adapter.
 */
class Printer internal constructor(private val tag: String?) {

    fun d(message: String?, vararg args: Any?) = Logs.log(android.util.Log.DEBUG, tag, null, message, *args)

    fun i(message: String?, vararg args: Any?) = Logs.log(android.util.Log.INFO, tag, null, message, *args)

    fun w(message: String?, vararg args: Any?) = Logs.log(android.util.Log.WARN, tag, null, message, *args)

    fun v(message: String?, vararg args: Any?) = Logs.log(android.util.Log.VERBOSE, tag, null, message, *args)

    fun e(message: String?, vararg args: Any?) = Logs.log(android.util.Log.ERROR, tag, null, message, *args)

    fun e(throwable: Throwable?, message: String?, vararg args: Any?) =
        Logs.log(android.util.Log.ERROR, tag, throwable, message, *args)
}
