/*
 * Forwards a BiometricStoreValueInput from the web page to the provider's authenticate, with
 * sendResponse as its callback, so the provider's result becomes the bridge reply. A null input
 * returns without any reply. An exception thrown during the call is sent back as failure code 1
 * with the exception text.
 */
package com.dalveren.app.web2.bridge.biometricauth

import android.content.Context
import com.dalveren.addon.biometricauth.BiometricBridge
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class BiometricStoreBridge(context: Context, @JvmField val provider: BiometricBridge) :
    BridgeModule<BiometricStoreValueInput, ApiResult<JsonModel>>(
        context,
        BiometricStoreValueInput::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {
    override fun getModuleName(): String {
        return "biometricStoreValue"
    }

    override fun onBridgeCalled(t: BiometricStoreValueInput?) {
        try {
            t ?: return
            provider.authenticate(t, this::sendResponse)
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithCode(1, e.toString()))
        }
    }

}
