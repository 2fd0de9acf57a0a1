/*
 * Bridges NetworkInfoProvider to React Native under the name GANetworkInfo, using the
 * com.facebook.shopee bridge base classes and the sdkv2 PromiseCallback. Calls go through
 * executeMethod, which queues the Runnable on a single-thread executor when enableAsync is set and
 * runs it inline otherwise. getNetworkInfo gives the provider a ResultCallbackV2 and resolves only
 * when the provider reports back. getWifiInfo resolves at once with a Gson JSON string of
 * ApiResult. A missing activity or a thrown exception resolves the promise with an error value
 * instead of rejecting it.
 */
package com.dalveren.addon.networkinfo.bridge.react

import android.content.ContextWrapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@ReactModule(name = RNNetworkInfoModuleV2.NAME)
class RNNetworkInfoModuleV2 constructor(
        reactContext: ReactApplicationContext,
        private val provider: NetworkInfoProvider,
        private val enableAsync: Boolean,
) : ReactContextBaseJavaModule(reactContext) {

    companion object Companion {
        const val NAME = "GANetworkInfo"

        /**
         * Resolves "Activity is null" and returns at once when the current activity is absent or
         * not a ContextWrapper, so the provider is never asked. Otherwise the promise is resolved
         * later from ResultCallbackV2.
         */
        private fun runGetNetworkInfo(promise: Promise, module: RNNetworkInfoModuleV2) {
            val promiseCallback = PromiseCallback<JsonModel>(promise)
            try {
                val wrapper = module.currentActivity as? ContextWrapper
                if (wrapper == null) {
                    promiseCallback.resolve(NetworkInfoResponse("Activity is null"))
                    return
                }
                wrapper.let {
                    module.provider.requestInfo(it.baseContext, ResultCallbackV2(promiseCallback))
                }
            } catch (ex: Exception) {
                // An exception thrown while starting the request resolves with its message, or an
                // empty string when the message is null.
                promiseCallback.resolve(NetworkInfoResponse(ex.message ?: ""))
            }
        }

        /**
         * Returns a JSON string: success wrapping provider.getInfo's data, or failure with
         * "Activity is null" or the exception's message, falling back to a fixed text when the
         * message is null.
         */
        fun runGetWifiInfo(promise: Promise, module: RNNetworkInfoModuleV2) {
            try {
                val ctx = (module.currentActivity as? ContextWrapper)?.baseContext
                if (ctx != null) {
                    val result = ApiResult.successWithData(module.provider.getInfo(ctx))
                    promise.resolve(NavigatorJson.gson.toJson(result))
                } else {
                    val result = ApiResult.failureWithMessage<WifiInfoResponse>("Activity is null")
                    promise.resolve(NavigatorJson.gson.toJson(result))
                }
            } catch (ex: Exception) {
                val result = ApiResult.failureWithMessage<WifiInfoResponse>(ex.message ?: "Error getting Wifi information")
                promise.resolve(NavigatorJson.gson.toJson(result))
            }
        }
    }

    /**
     * A single worker thread, so when enableAsync is on, queued calls run one at a time in
     * submission order.
     */
    private val threadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private fun executeMethod(runnable: Runnable) {
        if (enableAsync) {
            ExecutorProxy.executeOn(runnable, threadExecutor)
        } else {
            runnable.run()
        }
    }

    /**
     * Passes the provider's result to the promise captured when the request started.
     */
    class ResultCallbackV2(private val resolver: PromiseCallback<JsonModel>) : NetworkInfoProvider.NetworkInfoCallback {
        override fun onInfo(result: NetworkInfoResponse) {
            resolver.resolve(result)
        }
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun getNetworkInfo(promise: Promise) {
        executeMethod(Runnable {
            runGetNetworkInfo(promise, this)
        })
    }

    @ReactMethod
    fun getWifiInfo(promise: Promise) {
        executeMethod(Runnable {
            runGetWifiInfo(promise, this)
        })
    }
}
