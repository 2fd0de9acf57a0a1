/*
 * Implements Logger2 by forwarding each call unchanged to a replaceable CallbackLogger delegate
 * that starts as SploggerLogger. setLogConfig swaps the delegate, so calls made after it reach the
 * new logger while earlier calls went to the default.
 */
package com.dalveren.addon.logger.impl

import com.dalveren.addon.logger.CallbackLogger
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.proto.LogEvent
import com.dalveren.app.util.logs.LoggerBridgeImpl
import com.dalveren.app.util.logs.SploggerLogger
import com.dalveren.core.context.BaseContext

class DefaultLogger : Logger2 {
    /**
     * Every method reads this at call time instead of capturing it, so a swap takes effect from
     * the next call.
     */
    var delegate: CallbackLogger = SploggerLogger

    override fun log(context: BaseContext, message: String, data: Any?) =
        delegate.log(context, message, data)

    override fun upload(
        context: BaseContext,
        request: LogEvent,
        callback: Logger2.LogMessageCallback?
    ) =
        delegate.upload(context, request, callback)

    override fun logError(context: BaseContext, e: Throwable) = delegate.logError(context, e)

    override fun logTracking(
        context: BaseContext,
        expediteUpload: Boolean,
        callback: Logger2.UploadCallback?
    ) =
        delegate.logTracking(context, expediteUpload, callback)

    override fun logWithCallback(
        context: BaseContext,
        tag: String,
        data: Any?,
        callback: Logger2.LogSuccessCallback?
    ) = delegate.logWithCallback(context, tag, data, callback)

    /**
     * A LoggerBridgeImpl is accepted here as a CallbackLogger and replaces whatever delegate was
     * set before.
     */
    override fun setLogConfig(logger: LoggerBridgeImpl) {
        this.delegate = logger
    }
}
