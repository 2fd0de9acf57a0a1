package com.dalveren.leego.dre.base.log

import android.util.Log

/**
 * Small checks shared by the format strategies.
 */
object Utils {

    @JvmStatic
    fun <T> checkNotNull(obj: T?): T {
        if (obj == null) {
            throw NullPointerException()
        }
        return obj
    }

    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun equals(a: CharSequence?, b: CharSequence?): Boolean {
        if (a === b) return true
        if (a != null && b != null && a.length == b.length) {
            return a.toString() == b.toString()
        }
        return false
    }

    @JvmStatic
    fun logLevel(priority: Int): String {
        return when (priority) {
            Log.VERBOSE -> "VERBOSE"
            Log.DEBUG -> "DEBUG"
            Log.INFO -> "INFO"
            Log.WARN -> "WARN"
            Log.ERROR -> "ERROR"
            Log.ASSERT -> "ASSERT"
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun getStackTraceString(tr: Throwable?): String {
        return if (tr == null) "" else Log.getStackTraceString(tr)
    }
}
