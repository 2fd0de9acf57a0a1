package com.dalveren.leego.dre.base.log

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The engine's log: each line goes to every added adapter that takes it (logcat, disk). A message
 * with arguments is formatted with String.format; a throwable's stack trace follows the message.
 */
object Logs {

    private val adapters = CopyOnWriteArrayList<LogAdapter>()

    @JvmStatic
    fun addLogAdapter(adapter: LogAdapter) {
        adapters.add(Utils.checkNotNull(adapter))
    }

    @JvmStatic
    fun clearLogAdapters() {
        adapters.clear()
    }

    @JvmStatic
    fun t(tag: String?): Printer = Printer(tag)

    @JvmStatic
    fun d(tag: String?, message: String?, vararg args: Any?) = log(Log.DEBUG, tag, null, message, *args)

    /** A debug line without a tag. */
    @JvmStatic
    fun d(message: String?) = log(Log.DEBUG, null, null, message)

    @JvmStatic
    fun i(tag: String?, message: String?, vararg args: Any?) = log(Log.INFO, tag, null, message, *args)

    /** An info line without a tag. */
    @JvmStatic
    fun i(message: String?) = log(Log.INFO, null, null, message)

    @JvmStatic
    fun w(tag: String?, message: String?, vararg args: Any?) = log(Log.WARN, tag, null, message, *args)

    @JvmStatic
    fun v(tag: String?, message: String?, vararg args: Any?) = log(Log.VERBOSE, tag, null, message, *args)

    @JvmStatic
    fun e(tag: String?, message: String?, vararg args: Any?) = log(Log.ERROR, tag, null, message, *args)

    /** An error line without a tag. */
    @JvmStatic
    fun e(message: String?) = log(Log.ERROR, null, null, message)

    @JvmStatic
    fun e(tag: String?, message: String?, throwable: Throwable?, vararg args: Any?) =
        log(Log.ERROR, tag, throwable, message, *args)

    @JvmStatic
    fun e(throwable: Throwable?, message: String?, vararg args: Any?) =
        log(Log.ERROR, null, throwable, message, *args)

    @JvmStatic
    fun log(priority: Int, tag: String?, throwable: Throwable?, message: String?, vararg args: Any?) {
        if (adapters.isEmpty()) {
            return
        }
        var text = if (message == null || args.isEmpty()) message ?: "" else {
            try {
                String.format(message, *args)
            } catch (e: Exception) {
                message
            }
        }
        if (throwable != null) {
            text = if (text.isEmpty()) Utils.getStackTraceString(throwable)
            else text + " : " + Utils.getStackTraceString(throwable)
        }
        if (text.isEmpty()) {
            text = "Empty/NULL log message"
        }
        for (adapter in adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text)
            }
        }
    }
}
