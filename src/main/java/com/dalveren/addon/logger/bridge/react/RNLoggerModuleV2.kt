/*
 * Counterpart of RNLoggerModule for the second React bridge types, with the same steps. JavaScript
 * sends a JSON string and a Promise, and the string becomes a LogRequest or LogEvent for Logger2.
 * The outcome is reported by resolving a PromiseCallback with an ApiResult. Failures shown here,
 * including parse errors, resolve with a failure result instead of rejecting.
 */
package com.dalveren.addon.logger.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.Logger2.LogMessageCallback
import com.dalveren.addon.logger.proto.LogEvent
import com.dalveren.addon.logger.proto.LogRequest
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

@ReactModule(name = RNLoggerModuleV2.NAME)
class RNLoggerModuleV2(
    context: ReactApplicationContext,
    private val baseContext: BaseContext,
    private val logger: Logger2,
    private val enableAsyncLog: Boolean
) : ReactContextBaseJavaModule(context) {

    /**
     * Created together with the module and used by log only when enableAsyncLog is true.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    override fun getName(): String {
        return NAME
    }

    /**
     * Example: a request whose tag is null resolves failureWithMessage("Tag is required") without
     * calling the logger. With a tag, the promise resolves success right after logWithCallback
     * returns, since the callback argument is null.
     */
    @ReactMethod
    fun log(json: String?, promise: Promise) {
        val promiseResolver = PromiseCallback<ApiResult<JsonModel>>(promise)
        if (enableAsyncLog) {
            // In the async case the parse, the logger call and the resolve all happen inside the
            // task, so the promise is settled from the task's thread. The try/catch keeps an
            // exception from escaping the Runnable.
            ExecutorProxy.executeOn(Runnable {
                try {
                    val logRequest = JsonModel.fromJson(json, LogRequest::class.java)
                    if (logRequest != null && logRequest.tag != null) {
                        logger.logWithCallback(baseContext, logRequest.tag!!, logRequest.data, null)
                        promiseResolver.resolve(ApiResult.success())
                        return@Runnable
                    }
                    promiseResolver.resolve(ApiResult.failureWithMessage("Tag is required"))
                } catch (e: Exception) {
                    promiseResolver.resolve(ApiResult.failureWithMessage(e.message ?: ""))
                }
            }, executor)
        } else {
            try {
                val logRequest = JsonModel.fromJson(json, LogRequest::class.java)
                if (logRequest != null && logRequest.tag != null) {
                    logger.logWithCallback(baseContext, logRequest.tag!!, logRequest.data, null)
                    promiseResolver.resolve(ApiResult.success())
                    return
                }
                promiseResolver.resolve(ApiResult.failureWithMessage("Tag is required"))
            } catch (e: Exception) {
                promiseResolver.resolve(ApiResult.failureWithMessage(e.message ?: ""))
            }
        }
    }

    /**
     * Unlike log, success is not reported here right away; it is left to UploadLogCallbackV2. The
     * exception is when parsing yields null or the logger throws, and then the catch resolves a
     * failure.
     */
    @ReactMethod
    fun uploadLog(json: String?, promise: Promise) {
        val wrapper = PromiseCallback<ApiResult<JsonModel>>(promise)
        try {
            logger.upload(baseContext, JsonModel.fromJson(json, LogEvent::class.java)!!, UploadLogCallbackV2(wrapper))
        } catch (e: Exception) {
            wrapper.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Adapts Logger2's callback to the promise: onSuccess resolves success, and onMessage resolves
     * a failure with the given text.
     */
    private class UploadLogCallbackV2(private val promiseResolver: PromiseCallback<ApiResult<JsonModel>>) :
        LogMessageCallback {
        override fun onSuccess() {
            promiseResolver.resolve(ApiResult.success())
        }

        override fun onMessage(message: String) {
            promiseResolver.resolve(ApiResult.failureWithMessage(message))
        }
    }

    companion object {
        /**
         * Must match the name JavaScript asks for; it is shared with RNLoggerModule.
         */
        const val NAME = "GALogger"
    }
}
