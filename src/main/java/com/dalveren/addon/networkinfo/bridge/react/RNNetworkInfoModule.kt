/*
 * Exposes NetworkInfoProvider's network and Wi‑Fi lookups to React Native JavaScript under the
 * name GANetworkInfo. Each @ReactMethod wraps its work in a Runnable and passes it to
 * executeMethod, which queues it on a private single-thread executor when enableAsync is set or
 * runs it at once on the calling thread otherwise. Network info arrives later through
 * ResultCallback, which resolves the captured PromiseResolver2. Wi‑Fi info is read synchronously
 * and resolved as a Gson JSON string of ApiResult. Missing activities and thrown exceptions
 * resolve the promise with an error value rather than rejecting it.
 */
package com.dalveren.addon.networkinfo.bridge.react

import android.content.ContextWrapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@ReactModule(name = RNNetworkInfoModule.NAME)
class RNNetworkInfoModule constructor(
    reactContext: ReactApplicationContext,
    private val provider: NetworkInfoProvider,
    private val enableAsync: Boolean,
) : ReactContextBaseJavaModule(reactContext) {

    companion object Companion {
        const val NAME = "GANetworkInfo"

        /**
         * With no current activity, or one that is not a ContextWrapper, this resolves a
         * NetworkInfoResponse carrying "Context is null", and the let block below is then skipped
         * because activity is null. Otherwise the promise stays open until the provider calls
         * ResultCallback.
         */
        fun runGetNetworkInfo(promise: Promise, module: RNNetworkInfoModule) {
            val promiseResolver = PromiseResolver2<JsonModel>(promise)
            try {
                val activity = module.currentActivity as? ContextWrapper
                if (activity == null) {
                    promiseResolver.resolve(NetworkInfoResponse("Context is null"))
                }
                activity?.let {
                    module.provider.requestInfo(it.baseContext, ResultCallback(promiseResolver))
                }
            } catch (ex: Exception) {
                // An exception thrown while starting the request resolves with its message, or an
                // empty string when the message is null.
                promiseResolver.resolve(NetworkInfoResponse(ex.message ?: ""))
            }
        }

        /**
         * Resolves with a JSON string, not a model object: success holding provider.getInfo's
         * data, or failure with a message when there is no context or the lookup throws.
         */
        fun runGetWifiInfo(promise: Promise, module: RNNetworkInfoModule) {
            try {
                val ctx = (module.currentActivity as? ContextWrapper)?.baseContext
                if (ctx != null) {
                    val result = ApiResult.successWithData(module.provider.getInfo(ctx))
                    promise.resolve(NavigatorJson.gson.toJson(result))
                } else {
                    val result = ApiResult.failureWithMessage<WifiInfoResponse>("Context is null")
                    promise.resolve(NavigatorJson.gson.toJson(result))
                }
            } catch (ex: Exception) {
                val result = ApiResult.failureWithMessage<WifiInfoResponse>(ex.message ?: "Error getting Wifi information")
                promise.resolve(NavigatorJson.gson.toJson(result))
            }
        }
    }

    /**
     * One worker thread, so with enableAsync on, queued calls run one at a time in the order they
     * were submitted.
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
     * Forwards the provider's result to the promise captured when the request began.
     */
    class ResultCallback(private val resolver: PromiseResolver2<JsonModel>) : NetworkInfoProvider.NetworkInfoCallback {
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
