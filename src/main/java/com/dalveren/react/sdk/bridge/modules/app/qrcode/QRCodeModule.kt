package com.dalveren.react.sdk.bridge.modules.app.qrcode

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdkv2.bridge.modules.app.qrcode.QRCodeExtractorImplementation
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorRequest
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * GAQRCodeExtractor for the React Native build of ShopeeReactPackage; the same bridge as the SDK
 * v2 module, handing the request to the host's code reader.
 */
@ReactModule(name = QRCodeModule.NAME)
class QRCodeModule(
    reactContext: ReactApplicationContext,
    val implementation: QRCodeExtractorImplementation
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "GAQRCodeExtractor"
    }

    override fun getName() = NAME

    @ReactMethod
    fun extractQRCode(param: String, promise: Promise) {
        // An empty param is neither parsed nor extracted, and the promise resolves with DataResponse.error.
        if (param.isNotEmpty()) {
            val request = BridgeJsonUtils.fromJson(param, QRCodeExtractorRequest::class.java)
            implementation.extract(request, PromiseCallback(promise))
        } else {
            promise.resolve(BridgeJsonUtils.GSON.toJson(DataResponse.error<Any>("The QR code extraction parameter is empty")))
        }
    }
}
