/*
 * Forwards an instance ID result from the provider to its FirebaseInstanceIdBridge, which replies
 * to the web caller.
 */
package com.dalveren.addon.firebaseid.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.firebaseid.proto.FirebaseIdTokenListener
import com.dalveren.addon.firebaseid.proto.FirebaseInstanceIdResponse

internal class InstanceIdResponseListener(
    val bridge: FirebaseInstanceIdBridge
) : FirebaseIdTokenListener {
    /**
     * Both success and failure results are sent unchanged.
     */
    override fun onResponse(response: ApiResult<FirebaseInstanceIdResponse>) = bridge.sendResponse(response)
}
