package com.dalveren.addon.biometricauth.bridge.web

import android.content.Context
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.app.biometricauth.model.BiometricDeleteValueAvailableInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "biometricDeleteValue" call: deletes the value kept under the key (through verify, as the React module does).
 */
class BiometricDeleteWebModule(context: Context, private val bridge: BiometricBridge) :
    BridgeModule<BiometricDeleteValueAvailableInput, ApiResult<JsonModel>>(
        context,
        BiometricDeleteValueAvailableInput::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>?
    ) {
    override fun onBridgeCalled(obj: BiometricDeleteValueAvailableInput?) {
        try {
            // A null input returns without sending any response, as in BiometricStoreBridge.
            obj ?: return
            bridge.verify(obj.key) { sendResponse(it) }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(1, e.toString()))
        }
    }

    override fun getModuleName(): String {
        return "biometricDeleteValue"
    }
}
