package com.dalveren.addon.biometricauth.bridge.web

import android.content.Context
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.proto.BiometricCheckValueAvailableInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.biometricauth.proto.BiometricCheckOutput
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "biometricCheckValueAvailable" call: tells whether a value is kept under the key.
 */
class BiometricFetchWebModule(context: Context, private val bridge: BiometricBridge) :
    BridgeModule<BiometricCheckValueAvailableInput, ApiResult<BiometricCheckOutput>>(
        context,
        BiometricCheckValueAvailableInput::class.java,
        ApiResult::class.java as Class<ApiResult<BiometricCheckOutput>>?
    ) {
    override fun onBridgeCalled(obj: BiometricCheckValueAvailableInput?) {
        try {
            // A null input returns without sending any response, as in BiometricStoreBridge.
            obj ?: return
            sendResponse(bridge.fetchResult(obj.key))
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(1, e.toString()))
        }
    }

    override fun getModuleName(): String {
        return "biometricCheckValueAvailable"
    }
}
