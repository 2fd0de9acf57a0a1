package com.dalveren.addon.biometricauth.bridge.web

import android.content.Context
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.biometricauth.proto.BiometricDeviceAvailabilityOutput
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "biometricDeviceAvailability" call: tells whether the device can do biometric authentication.
 */
class BiometricAvailabilityWebModule(context: Context, private val bridge: BiometricBridge) :
    BridgeModule<Void, ApiResult<BiometricDeviceAvailabilityOutput>>(
        context,
        Void::class.java,
        ApiResult::class.java as Class<ApiResult<BiometricDeviceAvailabilityOutput>>?
    ) {
    override fun onBridgeCalled(obj: Void?) {
        try {
            sendResponse(bridge.getAvailability())
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(1, e.toString()))
        }
    }

    override fun getModuleName(): String {
        return "biometricDeviceAvailability"
    }
}
