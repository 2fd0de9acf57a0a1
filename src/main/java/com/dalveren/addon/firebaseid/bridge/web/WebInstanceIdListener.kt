/*
 * Forwards an app instance ID result from the provider's fetchId to its
 * FirebaseAppInstanceIdBridge for the web reply.
 */
package com.dalveren.addon.firebaseid.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.proto.FirebaseAppInstanceIdResponse
import com.dalveren.addon.firebaseid.proto.FirebaseIdResponseListener

internal class WebInstanceIdListener(
    val bridge: FirebaseAppInstanceIdBridge
) : FirebaseIdResponseListener {
    /**
     * Sends whatever ApiResult arrives, success or failure.
     */
    override fun onResponse(response: ApiResult<FirebaseAppInstanceIdResponse>) = bridge.sendResponse(response)
}
