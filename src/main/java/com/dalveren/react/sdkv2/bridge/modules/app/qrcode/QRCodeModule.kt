/*
 * Passes a JS request to decode a QR code to the injected QRCodeExtractorImplementation, which
 * answers through a PromiseCallback wrapping the promise. An empty param never reaches the
 * implementation and gets an error response instead.
 */
package com.dalveren.react.sdkv2.bridge.modules.app.qrcode

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdkv2.util.JsonUtil2

@ReactModule(name = QRCodeModule.NAME)
class QRCodeModule internal constructor(
    val reactContext: ReactApplicationContext,
    val implementation: QRCodeExtractorImplementation
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "GAQRCodeExtractor"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun extractQRCode(param: String, promise: Promise) {
        if (param.isNotEmpty()) {
            val request: QRCodeExtractorRequest = JsonUtil2.GSON.fromJson(param, QRCodeExtractorRequest::class.java)
            // This branch leaves settling the promise to the implementation via PromiseCallback.
            implementation.extract(request, PromiseCallback(promise))
        } else {
            // The empty case resolves rather than rejects, with an error DataResponse as JSON, so
            // JS must inspect the body.
            promise.resolve(JsonUtil2.GSON.toJson(DataResponse.error<Any>("extractQRCode called with an empty param")))
        }
    }
}
