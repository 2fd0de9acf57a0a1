/*
 * Implements Logger2 by handing every call to a LogPrinter, which passes it on to a default
 * adapter and an SP adapter. The printer is built on its first read through the property getter,
 * so calls need no set order; init only forwards the application and config to the adapters.
 * Object-recording calls use the printer's debug path with the group flag set. Plain debug passes
 * a null object and a cleared flag.
 */
package com.dalveren.logger.log

import android.app.Application
import com.google.android.play.core.splitinstall.testing.LogUploadRequest
import com.dalveren.addon.logger.impl.proto.LogMessage
import com.dalveren.app.util.logs.LogUploadCallbackAdapter
import com.dalveren.app.util.logs.UploadCallbackForwarder
import com.dalveren.core.context.BaseContext
import com.dalveren.logger.adapter.DefaultLogAdapter
import com.dalveren.logger.adapter.LoggerAdapter
import com.dalveren.logger.adapter.SpLoggerAdapter
import com.dalveren.logger.config.LoggerConfig
import com.dalveren.logger.printer.LogPrinter
import java.io.Serializable

class DefaultLogger : Logger2 {

    /**
     * Supplies the adapter list that LogPrinter reads once in its init block, so each printer
     * keeps the same adapters for its lifetime.
     */
    interface LogAdapterProvider {
        fun getAdapters(): List<LoggerAdapter>
    }

    // Created on first use with the default and SP adapters
    private var printer: LogPrinter? = null
        get() {
            // The getter fills the field before returning it, so the !! uses below never see null.
            if (field == null) {
                field = LogPrinter(object : LogAdapterProvider {
                    override fun getAdapters(): List<LoggerAdapter> {
                        return listOf(
                            DefaultLogAdapter(),
                            SpLoggerAdapter()
                        )
                    }
                })
            }
            return field
        }

    override fun init(application: Application, logConfig: LoggerConfig) {
        printer!!.init(application, logConfig)
    }

    override fun recordObject(context: BaseContext, message: String, value: Serializable?) {
        // Logs under the fixed tag BCI with an empty message. The label and value are wrapped in a
        // LogMessage, which is passed as the object with the group flag set.
        printer!!.debug(context, "BCI", "", LogMessage(message, value), true)
    }

    override fun attachListener(
        context: BaseContext,
        request: LogUploadRequest,
        callback: UploadCallbackForwarder?,
    ) {
        // attachListener maps to the printer's logRequest, and configure maps to logWithOptions;
        // each is forwarded to every adapter.
        printer!!.logRequest(context, request, callback)
    }

    override fun configure(
        context: BaseContext,
        doUpload: Boolean,
        callback: LogUploadCallbackAdapter?,
    ) {
        printer!!.logWithOptions(context, doUpload, callback)
    }

    override fun debug(context: BaseContext, tag: String, message: String, vararg args: Any) {
        // Passes a null object and a cleared group flag, unlike debugObject and recordObject.
        printer!!.debug(context, tag, message, null, false, *args)
    }

    override fun error(context: BaseContext, tag: String, message: String, vararg args: Any) {
        printer!!.error(context, tag, message, *args)
    }

    override fun info(context: BaseContext, tag: String, message: String, vararg args: Any) {
        printer!!.info(context, tag, message, *args)
    }

    override fun verbose(context: BaseContext, tag: String, message: String, vararg args: Any) {
        printer!!.verbose(context, tag, message, *args)
    }

    override fun warn(context: BaseContext, tag: String, message: String, vararg args: Any) {
        printer!!.warn(context, tag, message, *args)
    }

    override fun fatal(context: BaseContext, tag: String, message: String, vararg args: Any) {
        printer!!.fatal(context, tag, message, *args)
    }

    override fun debugObject(context: BaseContext, tag: String, obj: Any?, vararg args: Any) {
        // The object takes the place of the message, which is empty, and the group flag is set.
        printer!!.debug(context, tag, "", obj, true, *args)
    }

    override fun flush(context: BaseContext) {
        printer!!.flush(context)
    }
}
