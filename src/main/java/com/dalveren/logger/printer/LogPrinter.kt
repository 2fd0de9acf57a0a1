/*
 * Passes each logging, flush, listener and configuration call on to a fixed list of LoggerAdapter
 * objects, in list order. The list is taken from the provider once, in the init block, and is
 * never reassigned. Each level method maps to an android.util.Log priority constant and passes a
 * null object and a cleared group flag. Only debug lets the caller supply an object and the flag.
 */
package com.dalveren.logger.printer

import android.app.Application
import android.util.Log
import com.google.android.play.core.splitinstall.testing.LogUploadRequest
import com.dalveren.app.util.logs.LogUploadCallbackAdapter
import com.dalveren.app.util.logs.UploadCallbackForwarder
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.adapter.LoggerAdapter
import com.dalveren.logger.config.LoggerConfig
import com.dalveren.logger.log.DefaultLogger.LogAdapterProvider

class LogPrinter(logAdapterProvider: LogAdapterProvider) : ILogPrinter {
    /**
     * List of log adapters.
     */
    private val adapters: List<LoggerAdapter>

    /**
     * Hands the same application and config to every adapter, in list order.
     */
    fun init(application: Application, logConfig: LoggerConfig) {
        for (adapter in adapters) {
            adapter.init(application, logConfig)
        }
    }

    fun verbose(context: BaseContext, tag: String, message: String, vararg args: Any) {
        for (adapter in adapters) {
            adapter.log(context, Log.VERBOSE, tag, message, null, false, *args)
        }
    }

    fun debug(
        context: BaseContext,
        tag: String,
        message: String,
        obj: Any?,
        isShowEasyGroup: Boolean,
        vararg args: Any,
    ) {
        for (adapter in adapters) {
            // obj and isShowEasyGroup pass through unchanged; the other level methods fix them to
            // null and false.
            adapter.log(context, Log.DEBUG, tag, message, obj, isShowEasyGroup, *args)
        }
    }

    fun error(context: BaseContext, tag: String, message: String, vararg args: Any) {
        for (adapter in adapters) {
            adapter.log(context, Log.ERROR, tag, message, null, false, *args)
        }
    }

    fun info(context: BaseContext, tag: String, message: String, vararg args: Any) {
        for (adapter in adapters) {
            adapter.log(context, Log.INFO, tag, message, null, false, *args)
        }
    }

    fun warn(context: BaseContext, tag: String, message: String, vararg args: Any) {
        for (adapter in adapters) {
            adapter.log(context, Log.WARN, tag, message, null, false, *args)
        }
    }

    /** Fatal lines go to the adapters at the highest level, Log.ASSERT. */
    fun fatal(context: BaseContext, tag: String, message: String, vararg args: Any) {
        for (adapter in adapters) {
            adapter.log(context, Log.ASSERT, tag, message, null, false, *args)
        }
    }

    /**
     * The context is not passed on, because each adapter's flush takes no arguments.
     */
    fun flush(context: BaseContext) {
        for (adapter in adapters) {
            adapter.flush()
        }
    }

    fun logRequest(
        context: BaseContext,
        request: LogUploadRequest,
        callback: UploadCallbackForwarder?,
    ) {
        for (adapter in adapters) {
            // Every adapter receives the same request and the same callback reference.
            adapter.attachListener(context, request, callback)
        }
    }

    fun logWithOptions(
        context: BaseContext,
        doUpload: Boolean,
        callback: LogUploadCallbackAdapter?,
    ) {
        for (adapter in adapters) {
            // doUpload and callback go unchanged to each adapter's configure.
            adapter.configure(context, doUpload, callback)
        }
    }

    init {
        // Runs once at construction, so the provider is asked for adapters only here.
        adapters = logAdapterProvider.getAdapters()
    }
}
