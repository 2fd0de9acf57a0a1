package com.dalveren.leego.dre.base.log

import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.render.common.VVExceptionCallback

/**
 * Short forms over Logs for the package manager and views; ex logs a caught throwable, and
 * reportException also hands it to the page's exception callback.
 */
object LogUtils {

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Logs.i(tag, message)
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        Logs.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Logs.e(tag, message)
    }

    @JvmStatic
    fun ex(tag: String?, throwable: Throwable?) {
        Logs.e(tag, throwable?.message, throwable)
    }

    @JvmStatic
    fun reportException(message: String?, e: Throwable?, callback: ExceptionCallback?) {
        Logs.e(null as String?, message, e)
        callback?.onException(if (e == null) Exception(message) else Exception(message, e))
    }

    /** The same report for the render engine's callback (DRERenderSDK.exceptionCallback). */
    @JvmStatic
    fun reportException(message: String?, e: Throwable?, callback: VVExceptionCallback?) {
        Logs.e(null as String?, message, e)
        callback?.onException(if (e == null) Exception(message) else Exception(message, e))
    }
}
