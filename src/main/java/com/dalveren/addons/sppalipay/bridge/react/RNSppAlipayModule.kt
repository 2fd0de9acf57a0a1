/*
 * Exposes a payment provider to React Native JavaScript as the module SPPAlipay. Each bridge
 * method parses its JSON argument into a typed request, hands it to the injected SppAlipayBridge,
 * and settles the JavaScript promise with an ApiResult. Methods whose provider call returns a
 * value go through callback, and methods whose provider reports back through a completion function
 * go through callbackAsync. Both helpers turn null requests, null responses and thrown errors into
 * failure results instead of letting them cross the bridge. Separately, emitCallback forwards
 * provider messages to JavaScript as didReceiveAppEvent events.
 */
package com.dalveren.addons.sppalipay.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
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
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.ixbevo.sppalipay.SppAlipaySdk
import com.ixbevo.sppalipay.proto.MessageListener

@ReactModule(name = RNSppAlipayModule.NAME)
class RNSppAlipayModule(
    context: ReactApplicationContext,
    private val provider: SppAlipayBridge,
) : ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * JavaScript finds this module by this name, which both the annotation and getName use.
         */
        const val NAME = "SPPAlipay"

        /**
         * Tag attached to every log line this module writes.
         */
        private const val TAG = "RNSppAlipayModule"

        // Returned by a handler to resolve the promise with a plain success and no data
        private val noCallbackJsonable = object : JsonModel() {}
    }

    override fun getName(): String = NAME

    @ReactMethod
    fun callbackDecode(
        json: String?,
        promise: Promise,
    ) = callback(
        "callbackDecode",
        {
            // Parsing runs inside the helper's try block, so malformed JSON becomes an unknown
            // error result, and a null parse result becomes a request-is-null failure.
            JsonModel.fromJson(json, SPPAlipayCallbackDecodeRequest::class.java)
        },
        {
            // Whatever handleEvent returns is ignored, and the marker returned next makes the
            // helper resolve with a plain success carrying no data.
            provider.handleEvent(it)
            noCallbackJsonable
        },
        getResolver(promise),
    )

    @ReactMethod
    fun getAcceptanceMarkLogos(
        json: String?,
        promise: Promise,
    ) = callback(
        "getAcceptanceMarkLogos",
        {
            JsonModel.fromJson(json, SPPAcceptanceMarkLogosRequest::class.java)
        },
        {
            provider.buildOrder(it)
        },
        getResolver(promise),
    )

    @ReactMethod
    fun getCurrentRegion(
        promise: Promise,
    ) = callback(
        "getCurrentRegion",
        {
        },
        {
            // With no JSON argument, the supplier above yields Unit, which passes the null check.
            // The result is therefore provider.callbackEmitter as success data, or a
            // response-is-null failure when it is null.
            provider.callbackEmitter
        },
        getResolver(promise),
    )

    @ReactMethod
    fun getCurrentRegionAcceptanceMarkLogos(
        json: String?,
        promise: Promise,
    ) = callback(
        "getCurrentRegionAcceptanceMarkLogos",
        {
            JsonModel.fromJson(json, SPPCurrentRegionAcceptanceMarkLogosRequest::class.java)
        },
        {
            provider.queryStatus(it)
        },
        getResolver(promise),
    )

    @ReactMethod
    fun handleAction(
        json: String?,
        promise: Promise,
    ) = callbackAsync(
        "handleAction",
        {
            // Only sdkActionPayload from this request reaches the provider, together with the
            // completion wrapped in ReactPayCallback, and the promise settles when that completion
            // runs.
            JsonModel.fromJson(json, SPPAlipayLaunchHandleActionRequest::class.java)
        },
        { request, callback ->
            provider.notifyFailure(request.sdkActionPayload, ReactPayCallback(callback))
        },
        getResolver(promise),
    )

    @ReactMethod
    fun inquireQuote(
        json: String?,
        promise: Promise,
    ) = callbackAsync(
        "inquireQuote",
        {
            // The whole request goes to provider.submitPayment with the completion wrapped in
            // ProtoResponseAdapter, and the promise stays pending until that completion is
            // invoked.
            JsonModel.fromJson(json, SPPAlipayInquireQuoteRequest::class.java)
        },
        { request, callback ->
            provider.submitPayment(request, ProtoResponseAdapter(callback))
        },
        getResolver(promise),
    )

    @ReactMethod
    fun isSupportedRegion(
        json: String?,
        promise: Promise,
    ) = callback(
        "isSupportedRegion",
        {
            JsonModel.fromJson(json, SPPIsSupportedRegionRequest::class.java)
        },
        {
            // Wrapping the provider's answer gives the helper the JsonModel its response type
            // requires.
            SPPIsSupportedRegionResponseData(
                provider.isSupported(it),
            )
        },
        getResolver(promise),
    )

    @ReactMethod
    fun launch(
        json: String?,
        promise: Promise,
    ) = callbackAsync(
        "launch",
        {
            // The completion is wrapped in ReactPayModuleCallback, which also receives this
            // module.
            JsonModel.fromJson(json, SPPAlipayLaunchMPMFlowRequest::class.java)
        },
        { request, callback ->
            provider.startPayment(request, ReactPayModuleCallback(callback, this))
        },
        getResolver(promise),
    )

    /**
     * A fresh PromiseResolver2 is made per call, and the helpers settle the promise only through
     * it.
     */
    private fun getResolver(promise: Promise): PromiseResolver2<ApiResult<JsonModel>> = PromiseResolver2(promise)

    /**
     * Runs a synchronous exchange in a fixed order: supplier, null check, handler, then exactly
     * one resolve. A null request or null response fails with that message, and the
     * noCallbackJsonable marker gives success without data. Any other response gives success with
     * data, and any Throwable from supplier or handler is logged and fails with unknown error.
     */
    private fun <Req, Rsp : JsonModel> callback(
        methodName: String?,
        requestSupplier: () -> Req,
        responseHandler: (Req) -> Rsp,
        resolver: PromiseResolver2<ApiResult<JsonModel>>,
    ) {
        try {
            val request = requestSupplier.invoke()
            request.toString()
            if (request == null) {
                resolver.resolve(ApiResult.failureWithMessage<JsonModel>("request is null"))
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "$methodName, error, request is null",
                    null,
                )
                return
            }
            val response = responseHandler.invoke(request)
            // Compared by identity, so only the shared marker object, not some other empty
            // JsonModel, yields a data-less success.
            if (response === noCallbackJsonable) {
                resolver.resolve(ApiResult.success<JsonModel>())
                return
            }
            if (response == null) {
                resolver.resolve(ApiResult.failureWithMessage<JsonModel>("response is null"))
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "$methodName, error, response is null",
                    null,
                )
                return
            }
            resolver.resolve(ApiResult.successWithData(response))
        } catch (throwable: Throwable) {
            SppAlipaySdk.logger?.error(
                TAG,
                "$methodName, error",
                throwable,
            )
            // The throwable's message stays in the log; JavaScript only sees the generic text.
            resolver.resolve(ApiResult.failureWithMessage<JsonModel>("unknown error"))
        }
    }

    /**
     * Like callback, but the handler gets a completion taking error code, message and response,
     * and the promise is resolved from that completion whenever it is called. The try block covers
     * only the supplier and the handler's own run, so a throwable raised inside a completion that
     * runs after the handler has returned is not caught here.
     */
    private fun <Req, Rsp : JsonModel> callbackAsync(
        methodName: String?,
        requestSupplier: () -> Req,
        responseHandler: (Req, (
            errorCode: Int?, msg: String?, rsp: Rsp?,
        ) -> Unit) -> Unit,
        resolver: PromiseResolver2<ApiResult<JsonModel>>,
    ) {
        try {
            val request = requestSupplier.invoke()
            request.toString()
            if (request == null) {
                resolver.resolve(ApiResult.failureWithMessage<JsonModel>("request is null"))
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "$methodName, error, request is null",
                    null,
                )
                return
            }
            // Every completion is logged at warn level, successful ones included.
            responseHandler.invoke(request) { errorCode, errorMsg, rsp ->
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "$methodName, errorCode:$errorCode, errorMsg:$errorMsg, rsp:$rsp",
                    null,
                )
                // Only code 0 counts as success. For example, (0, msg, rsp) resolves with rsp, and
                // (0, msg, null) fails with response is null. (null, null, null) fails with code 1
                // and an empty message, while (5, msg, rsp) fails with code 5 and msg, dropping
                // rsp.
                when {
                    errorCode == 0 && rsp != null -> resolver.resolve(ApiResult.successWithData(rsp))
                    errorCode == 0 && rsp == null -> resolver.resolve(ApiResult.failureWithMessage<JsonModel>("response is null"))
                    else -> resolver.resolve(
                        ApiResult.failureWithCode<JsonModel>(
                            errorCode ?: 1,
                            errorMsg ?: "",
                        ),
                    )
                }
            }
        } catch (throwable: Throwable) {
            SppAlipaySdk.logger?.error(
                TAG,
                "$methodName, error",
                throwable,
            )
            resolver.resolve(ApiResult.failureWithMessage<JsonModel>("unknown error"))
        }
    }

    /**
     * Public listener that sends each received message string unchanged to JavaScript as a
     * didReceiveAppEvent event.
     */
    val emitCallback = object : MessageListener {
        override fun onMessage(value: String) {
            try {
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "emitCallback, name:didReceiveAppEvent, value:$value",
                    null,
                )
                // This is null when the React instance is not active. The emitter is then null and
                // the emit below is skipped, so the message is dropped and only the log lines
                // remain.
                val reactContext = getReactApplicationContextIfActiveOrWarn()
                SppAlipaySdk.logger?.warn(
                    TAG,
                    "emitCallback, reactContext:$reactContext",
                    null,
                )
                val emitter = reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                SppAlipaySdk.logger?.info(
                    TAG,
                    "emitterIsNull=${emitter == null}, class=${emitter?.javaClass?.name}, id=${System.identityHashCode(emitter)}",
                )
                emitter?.emit("didReceiveAppEvent", value)
            } catch (throwable: Throwable) {
                // Errors are logged and swallowed, so onMessage never throws back into its caller.
                SppAlipaySdk.logger?.error(
                    TAG,
                    "emitCallback, error",
                    throwable,
                )
            }
        }
    }
}
