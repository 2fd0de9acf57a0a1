/*
 * Serves the web bridge call getFirebaseInstanceID. Each call registers a new
 * InstanceIdResponseListener bound to this bridge with the provider. When the provider reports,
 * that listener sends the ApiResult back through sendResponse.
 */
package com.dalveren.addon.firebaseid.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.FirebaseIdBridge
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdEmpty
import com.dalveren.web.sdk.bridge.internal.BridgeModule

internal class FirebaseInstanceIdBridge(
    context: Context,
    val provider: FirebaseIdBridge
    ) : BridgeModule<FirebaseIdEmpty, ApiResult<FirebaseInstanceIdResponse>>(
        context,
        FirebaseIdEmpty::class.java,
        @Suppress("UNCHECKED_CAST")
        ApiResult::class.java as Class<ApiResult<FirebaseInstanceIdResponse>>
    ) {
    override fun getModuleName(): String = "getFirebaseInstanceID"

    /**
     * Returns before the ID is known; the reply is sent only once the callback fires.
     */
    override fun onBridgeCalled(param: FirebaseIdEmpty?) =
        provider.registerCallback(InstanceIdResponseListener(this))
}
