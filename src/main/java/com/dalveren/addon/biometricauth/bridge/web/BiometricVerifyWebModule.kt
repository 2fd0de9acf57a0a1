package com.dalveren.addon.biometricauth.bridge.web

import android.content.Context
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.app.biometricauth.model.BiometricGetValueInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.biometricauth.proto.BiometricGetValueOutput
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "biometricGetValue" call: gives back the value kept under the key once the user passes the biometric prompt.
 */
class BiometricVerifyWebModule(context: Context, private val bridge: BiometricBridge) :
    BridgeModule<BiometricGetValueInput, ApiResult<BiometricGetValueOutput>>(
        context,
        BiometricGetValueInput::class.java,
        ApiResult::class.java as Class<ApiResult<BiometricGetValueOutput>>?
    ) {
    override fun onBridgeCalled(obj: BiometricGetValueInput?) {
        try {
            // A null input returns without sending any response, as in BiometricStoreBridge.
            obj ?: return
            bridge.submit(obj) { sendResponse(it) }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(1, e.toString()))
        }
    }

    override fun getModuleName(): String {
        return "biometricGetValue"
    }
}
