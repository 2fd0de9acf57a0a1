/*
 * Serves the web bridge call getFirebaseAppInstanceID. Each call passes the provider a new
 * WebInstanceIdListener bound to this bridge, and the provider runs fetchId. The listener returns
 * the ApiResult to the web caller through sendResponse.
 */
package com.dalveren.addon.firebaseid.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.FirebaseIdBridge
import com.dalveren.addon.firebaseid.proto.FirebaseAppInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdEmpty
import com.dalveren.web.sdk.bridge.internal.BridgeModule

internal class FirebaseAppInstanceIdBridge(
    context: Context,
    val provider: FirebaseIdBridge,
    ) : BridgeModule<FirebaseIdEmpty, ApiResult<FirebaseAppInstanceIdResponse>>(
        context,
        FirebaseIdEmpty::class.java,
        @Suppress("UNCHECKED_CAST")
        ApiResult::class.java as Class<ApiResult<FirebaseAppInstanceIdResponse>>
    ) {
    override fun getModuleName(): String = "getFirebaseAppInstanceID"

    /**
     * Returns as soon as the lookup has started.
     */
    override fun onBridgeCalled(param: FirebaseIdEmpty?) =
        provider.fetchId(context, WebInstanceIdListener(this))
}
