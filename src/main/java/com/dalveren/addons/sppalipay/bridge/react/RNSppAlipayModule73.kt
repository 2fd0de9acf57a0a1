/*
 * React Native module, looked up by JavaScript as "SPPAlipay", that parses each method's JSON
 * argument into a request model and delegates it to the SppAlipayBridge provider. Methods that
 * answer directly go through callback, which maps the returned model to an ApiResult. Methods that
 * answer later go through callbackAsync, which gives the provider a listener that reports an error
 * code, message and data. In the shown paths, every outcome, failures included, is passed to
 * resolve on a PromiseCallback as an ApiResult. emitCallback separately pushes SDK messages to
 * JavaScript as "didReceiveAppEvent" events.
 */
package com.dalveren.addons.sppalipay.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.sppalipay.SppAlipayBridge
import com.dalveren.addons.sppalipay.proto.SPPAcceptanceMarkLogosRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayCallbackDecodeRequest
import com.dalveren.addons.sppalipay.proto.SPPCurrentRegionAcceptanceMarkLogosRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayInquireQuoteRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchHandleActionRequest
import com.dalveren.addons.sppalipay.proto.SPPAlipayLaunchMPMFlowRequest
import com.dalveren.addons.sppalipay.proto.SPPIsSupportedRegionRequest
import com.dalveren.addons.sppalipay.proto.SPPIsSupportedRegionResponseData
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.proto.MessageListener

@ReactModule(name = RNSppAlipayModule73.NAME)
class RNSppAlipayModule73(context: ReactApplicationContext, private val provider: SppAlipayBridge): ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * Used by both the ReactModule annotation and getName, so both report the same module
         * name.
         */
        const val NAME: String = "SPPAlipay"
        private const val TAG = "RNSppAlipayModule73"

        // Returned by a handler to resolve the promise with a plain success and no data
        private val noCallbackJsonable = object : JsonModel() {}
    }

    /**
     * Forwards each SDK message value as a "didReceiveAppEvent" device event. Without an active
     * React context the emitter is null, and the value is only logged.
     */
    val emitCallback = MessageListener { value ->
        val tag = TAG
        // Any Throwable is logged and swallowed, so a failed emit does not propagate into the SDK
        // that called the listener.
        try {
            SppAlipaySdk.logger?.warn(tag, "emitCallback, name:didReceiveAppEvent, value:$value", null)
            val reactContext = reactApplicationContextIfActiveOrWarn
            SppAlipaySdk.logger?.warn(tag, "emitCallback, reactContext:$reactContext", null)
            val emitter = reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            SppAlipaySdk.logger?.info(tag, "emitterIsNull=${emitter == null}, class=${emitter?.javaClass?.name}, id=${System.identityHashCode(emitter)}")
            emitter?.emit("didReceiveAppEvent", value)
        } catch (e: Throwable) {
            SppAlipaySdk.logger?.error(tag, "emitCallback, error", e)
        }
    }

    /**
     * deserialize builds the request and invoke produces the response model, and each path then
     * resolves the resolver exactly once.
     */
    private fun <Req, Rsp: JsonModel> callback(
        name: String,
        deserialize: () -> Req?,
        invoke: (req: Req) -> Rsp?,
        resolver: PromiseCallback<ApiResult<JsonModel>>
    ) {
        try {
            val req = deserialize()
            req.toString()
            // A null result from deserialize resolves with "request is null", and invoke is never
            // called.
            if (req == null) {
                resolver.resolve(ApiResult.failureWithMessage("request is null"))
                SppAlipaySdk.logger?.warn(TAG, "$name, error, request is null", null)
            } else {
                val rsp = invoke(req)
                // The identity check against the sentinel lets a handler report plain success
                // without data, which is kept apart from a null response that counts as failure.
                if (rsp === noCallbackJsonable) {
                    resolver.resolve(ApiResult.success())
                } else if (rsp == null) {
                    resolver.resolve(ApiResult.failureWithMessage("response is null"))
                    SppAlipaySdk.logger?.warn(TAG, "$name, error, response is null", null)
                } else resolver.resolve(ApiResult.successWithData(rsp))
            }
        } catch (e: Throwable) {
            // An exception from deserialize, invoke or a provider call is logged and resolved as
            // "unknown error".
            SppAlipaySdk.logger?.error(TAG, "$name, error", e)
            resolver.resolve(ApiResult.failureWithMessage("unknown error"))
        }
    }

    /**
     * Here invoke also receives a completion callback, and the promise is resolved only when the
     * provider calls it.
     */
    private fun <Req, Rsp: JsonModel> callbackAsync(
        name: String,
        deserialize: () -> Req?,
        invoke: (req: Req, callback: (errorCode: Int?, errorMsg: String?, rsp: Rsp?) -> Unit) -> Unit,
        resolver: PromiseCallback<ApiResult<JsonModel>>
    ) {
        // Only exceptions raised while deserialize or invoke are running are caught here, which
        // includes a completion callback run before invoke returns.
        try {
            val req = deserialize()
            req.toString()
            if (req == null) {
                resolver.resolve(ApiResult.failureWithMessage("request is null"))
                SppAlipaySdk.logger?.warn(TAG, "$name, error, request is null", null)
            } else {
                invoke(req) { errorCode, errorMsg, rsp ->
                    SppAlipaySdk.logger?.warn(TAG, "$name, errorCode:$errorCode, errorMsg:$errorMsg, rsp:$rsp", null)
                    // Code 0 with data resolves successWithData, and code 0 without data resolves
                    // "response is null". Any other code, such as 5, resolves failureWithCode(5,
                    // message) even when data is present. A null code becomes code 1, and a null
                    // message becomes "".
                    if (errorCode == null || errorCode != 0 || rsp != null) {
                        if (errorCode == null || errorCode != 0 || rsp == null) {
                            resolver.resolve(ApiResult.failureWithCode(errorCode ?: 1, errorMsg ?: ""))
                        } else {
                            resolver.resolve(ApiResult.successWithData(rsp))
                        }
                    } else {
                        resolver.resolve(ApiResult.failureWithMessage("response is null"))
                    }
                }
            }
        } catch (e: Throwable) {
            SppAlipaySdk.logger?.error(TAG, "$name, error", e)
            resolver.resolve(ApiResult.failureWithMessage("unknown error"))
        }
        return
    }

    @ReactMethod
    fun callbackDecode(json: String?, promise: Promise) {
        // The result of handleEvent is ignored, and returning the sentinel resolves plain success
        // once it returns without throwing.
        callback("callbackDecode", {
            JsonModel.fromJson(json, SPPAlipayCallbackDecodeRequest::class.java)
        }, { req ->
            provider.handleEvent(req)
            noCallbackJsonable
        },getResolver(promise))
    }

    @ReactMethod
    fun getAcceptanceMarkLogos(json: String?, promise: Promise) {
        // The response model comes from provider.buildOrder, and a null return resolves "response
        // is null".
        callback("getAcceptanceMarkLogos", {
            JsonModel.fromJson(json, SPPAcceptanceMarkLogosRequest::class.java)
        }, { req ->
            provider.buildOrder(req)
        },getResolver(promise))
    }

    @ReactMethod
    fun getCurrentRegion(promise: Promise) {
        // No JSON is taken, and deserialize returns Unit, which is never null, so invoke always
        // runs and provider.callbackEmitter becomes the response model.
        callback("getCurrentRegion", {
            Unit
        }, {
            provider.callbackEmitter
        },getResolver(promise))
    }

    @ReactMethod
    fun getCurrentRegionAcceptanceMarkLogos(json: String?, promise: Promise) {
        // The response model comes from provider.queryStatus and is resolved as data when it is
        // not null.
        callback("getCurrentRegionAcceptanceMarkLogos", {
            JsonModel.fromJson(json, SPPCurrentRegionAcceptanceMarkLogosRequest::class.java)
        }, { req ->
            provider.queryStatus(req)
        },getResolver(promise))
    }

    @ReactMethod
    fun handleAction(json: String?, promise: Promise) {
        // Only req.sdkActionPayload reaches the provider, with the completion callback wrapped in
        // ReactPayCallbackSimple.
        callbackAsync("handleAction", {
            JsonModel.fromJson(json, SPPAlipayLaunchHandleActionRequest::class.java)
        }, { req, callback ->
            provider.notifyFailure(req.sdkActionPayload, ReactPayCallbackSimple(callback))
        },getResolver(promise))
    }

    @ReactMethod
    fun inquireQuote(json: String?, promise: Promise) {
        // ProtoResponseAdapterAlt turns the provider's quote response into the completion
        // callback's code, message and quote data.
        callbackAsync("inquireQuote", {
            JsonModel.fromJson(json, SPPAlipayInquireQuoteRequest::class.java)
        }, { req, callback ->
            provider.submitPayment(req, ProtoResponseAdapterAlt(callback))
        },getResolver(promise))
    }

    @ReactMethod
    fun isSupportedRegion(json: String?, promise: Promise) {
        // The result of provider.isSupported is wrapped in SPPIsSupportedRegionResponseData so
        // that callback receives a JsonModel.
        callback("isSupportedRegion", {
            JsonModel.fromJson(json, SPPIsSupportedRegionRequest::class.java)
        }, { req ->
            SPPIsSupportedRegionResponseData(
                provider.isSupported(req)
            )
        },getResolver(promise))
    }

    @ReactMethod
    fun launch(json: String?, promise: Promise) {
        // Along with the completion callback, the module itself is handed to
        // ReactPayModuleCallback73.
        callbackAsync("launch", {
            JsonModel.fromJson(json, SPPAlipayLaunchMPMFlowRequest::class.java)
        }, { req, callback ->
            provider.startPayment(
                req,
                ReactPayModuleCallback73(callback, this)
            )
        },getResolver(promise))
    }

    /**
     * Each call's promise gets its own PromiseCallback.
     */
    private fun getResolver(promise: Promise) = PromiseCallback<ApiResult<JsonModel>>(promise)

    override fun getName(): String = NAME
}
