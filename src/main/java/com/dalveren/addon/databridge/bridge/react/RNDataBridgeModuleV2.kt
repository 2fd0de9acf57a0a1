/*
 * Offers the same three JavaScript calls as RNDataBridgeModule, under the same name GADataBridge,
 * but builds on a base module class from a separate React library. It settles promises through
 * PromiseCallback. Each call parses JSON into a request, hands it to the shared DataBridge2
 * provider, and settles the promise once from the returned BridgeResult2.
 */
package com.dalveren.addon.databridge.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.addon.databridge.proto.TextTransformRequest
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNDataBridgeModuleV2.MODULE_NAME)
internal class RNDataBridgeModuleV2 (
    private val provider: DataBridge2
) : ReactContextBaseJavaModule() {
    companion object {
        /**
         * The name matches RNDataBridgeModule's, so JavaScript code calls either version the same
         * way.
         */
        const val MODULE_NAME = "GADataBridge"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun get(jsonParams: String?, promise: Promise) {
        // The request is built from the raw string before the provider runs. Null or invalid input
        // is handled entirely by JsonModel.fromJson.
        val request: DataBridgeRequest2 = JsonModel.fromJson(
            jsonParams,
            DataBridgeRequest2::class.java
        )
        // The promise stays pending until the provider calls back. A provider that never calls
        // back leaves it unsettled.
        provider.setData(request) { response ->
            resolvePromise(PromiseCallback(promise), response)
        }
    }

    @ReactMethod
    fun post(jsonParams: String?, promise: Promise) {
        val request: DataBridgeRequest2 = JsonModel.fromJson(
            jsonParams,
            DataBridgeRequest2::class.java
        )
        provider.getData(request) { response ->
            resolvePromise(PromiseCallback(promise), response)
        }
    }

    @ReactMethod
    fun transformText(jsonParams: String?, promise: Promise) {
        // TextTransformRequest is parsed separately from DataBridgeRequest2, so the transform
        // payload keeps its own shape.
        val request: TextTransformRequest = JsonModel.fromJson(
            jsonParams,
            TextTransformRequest::class.java
        )
        provider.removeData(request) { response ->
            resolvePromise(PromiseCallback(promise), response)
        }
    }

    private fun resolvePromise(
        callback: PromiseCallback<JsonObject>,
        response: BridgeResult2
    ) {
        when (response) {
            is BridgeResult2.Success -> {
                // Only a non-null, non-empty stringData takes this path. Because promise.resolve
                // yields Unit, the elvis falls back to callback.resolve(data) only when stringData
                // is null or "".
                response.stringData?.takeIf { it.isNotEmpty() }?.let { json ->
                    // pass the JSON string to JS as is instead of resolving the data object
                    callback.promise.resolve(json)
                } ?: callback.resolve(response.data)
            }

            is BridgeResult2.Failure -> {
                // The numeric error code is stringified for reject, so an errorCode of 500 reaches
                // JavaScript as "500" along with errorMessage.
                callback.promise.reject(response.errorCode.toString(), response.errorMessage)

            }
        }
    }
}
