/*
 * Web bridge module named webNotify: a request with a non-empty notifyType string is forwarded to
 * the NotifyBridge2 provider and then dispatched, and any other request is silently dropped.
 */
package com.dalveren.addon.notify.bridge.web

import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.addon.notify.bridge.NotifyBridge2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class NotifyWebBridge(
    context: Context?,
    private val provider: NotifyBridge2
) : BridgeModule<JsonObject, Void>(context, JsonObject::class.java, Void::class.java) {

    override fun onBridgeCalled(request: JsonObject?) {
        val type = request?.get("notifyType")?.asString

        if (request != null && !type.isNullOrEmpty()) {
            provider.notifyAppEvent(type, request)
            provider.dispatch(request, type)
        }
    }

    override fun getModuleName() = "webNotify"
}
