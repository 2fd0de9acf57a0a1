/*
 * Lets JavaScript write log entries and request log uploads through a Logger2. Each call arrives
 * as a JSON string plus a Promise. The string is parsed into a LogRequest or LogEvent and handed
 * to the logger with the module's BaseContext. The promise is wrapped in PromiseResolver2, so each
 * outcome shown here is resolved as an ApiResult rather than rejected, and thrown exceptions
 * become failure results.
 */
package com.dalveren.addon.logger.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.Logger2.LogMessageCallback
import com.dalveren.addon.logger.proto.LogEvent
import com.dalveren.addon.logger.proto.LogRequest
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.core.context.BaseContext
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

@ReactModule(name = RNLoggerModule.NAME)
class RNLoggerModule(
    context: ReactApplicationContext,
    private val baseContext: BaseContext,
    private val logger: Logger2,
    private val enableAsyncLog: Boolean
) : ReactContextBaseJavaModule(context) {

    /**
     * One single-thread executor per module instance, used by log only when enableAsyncLog is
     * true, where it is passed to ExecutorProxy.executeOn alongside the task.
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    override fun getName(): String {
        return NAME
    }

    /**
     * Resolves success as soon as logWithCallback returns, because no callback is passed. A null
     * parse result or a null tag resolves "Tag is required". Both branches do the same work, and
     * the async one just moves it into a task.
     */
    @ReactMethod
    fun log(json: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        if (enableAsyncLog) {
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
                    // A null exception message is sent as an empty string, so the failure result
                    // always has text.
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
     * If the JSON parses to null, the !! throws and the catch turns that into a failure result.
     * Otherwise settling the promise is left to UploadLogCallback.
     */
    @ReactMethod
    fun uploadLog(json: String?, promise: Promise) {
        val wrapper = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            logger.upload(baseContext, JsonModel.fromJson(json, LogEvent::class.java)!!, UploadLogCallback(wrapper))
        } catch (e: Exception) {
            wrapper.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Maps onSuccess to a success result and onMessage to a failure carrying that message.
     */
    private class UploadLogCallback(private val promiseResolver: PromiseResolver2<ApiResult<JsonModel>>) :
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
         * The name JavaScript uses to look this module up; RNLoggerModuleV2 registers the same
         * string.
         */
        const val NAME = "GALogger"
    }
}
