/*
 * Lets JavaScript reach a DataBridge2 provider under the module name GADataBridge. Each of the
 * three methods parses a JSON string into a request object, gives it to the provider with a
 * callback, and settles the caller's promise from the result. resolvePromise turns a success into
 * either a raw JSON string or a data object, and turns a failure into a rejection keyed by the
 * error code.
 */
package com.dalveren.addon.databridge.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

/**
 * One Call: One Promise callback (resolve / reject)
 */
@ReactModule(name = RNDataBridgeModule.MODULE_NAME)
internal class RNDataBridgeModule(private val provider: DataBridge2) : ReactContextBaseJavaModule() {
    companion object {
        /**
         * The JavaScript side looks the module up by this name, and getName returns it.
         */
        const val MODULE_NAME = "GADataBridge"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun get(jsonParams: String?, promise: Promise) {
        // Parsing runs before the provider is called. What a null or malformed jsonParams produces
        // depends on JsonModel.fromJson.
        val request: com.dalveren.addon.databridge.proto.DataBridgeRequest2 = JsonModel.fromJson(jsonParams, com.dalveren.addon.databridge.proto.DataBridgeRequest2::class.java)
        // The promise is settled only when the provider invokes this callback, which may happen
        // after get has returned.
        provider.setData(request) { response ->
            resolvePromise(PromiseResolver(promise), response)
        }
    }

    @ReactMethod
    fun post(jsonParams: String?, promise: Promise) {
        val request: com.dalveren.addon.databridge.proto.DataBridgeRequest2 = JsonModel.fromJson(jsonParams, com.dalveren.addon.databridge.proto.DataBridgeRequest2::class.java)
        provider.getData(request) { response ->
            resolvePromise(PromiseResolver(promise), response)
        }
    }

    @ReactMethod
    fun transformText(jsonParams: String?, promise: Promise) {
        // Text transformation takes its own request type, TextTransformRequest, which is parsed in
        // the same way.
        val request: com.dalveren.addon.databridge.proto.TextTransformRequest = JsonModel.fromJson(jsonParams, com.dalveren.addon.databridge.proto.TextTransformRequest::class.java)
        provider.removeData(request) { response ->
            resolvePromise(PromiseResolver(promise), response)
        }
    }

    /**
     * Receives the provider's result and settles the promise exactly once, on either the success
     * path or the failure path.
     */
    private fun resolvePromise(resolver: PromiseResolver<JsonObject>, response: BridgeResult2) {
        when (response) {
            is BridgeResult2.Success -> {
                // A non-empty stringData takes priority and is resolved as that string, so a value
                // of "{\"a\":1}" reaches JavaScript unchanged. Because let returns Unit, which is
                // not null, the elvis branch runs only when stringData is null or empty, and then
                // data is resolved through PromiseResolver.
                response.stringData?.takeIf { it.isNotEmpty() }?.let { json ->
                    resolver.promise.resolve(json)
                } ?: resolver.resolve(response.data)
            }

            is BridgeResult2.Failure -> {
                // reject takes a string code, so the numeric code is converted: an errorCode of
                // 404 rejects with "404" and the given errorMessage.
                resolver.promise.reject(response.errorCode.toString(), response.errorMessage)

            }
        }
    }
}
