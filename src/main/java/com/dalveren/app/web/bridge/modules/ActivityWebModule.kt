package com.dalveren.app.web.bridge.modules

import android.app.Activity
import com.google.gson.JsonParser
import com.dalveren.app.network.http.api.BiometricApi
import com.dalveren.app.react.protocol.BridgeResult
import com.dalveren.app.web.bridge.BridgeModule

/**
 * The page's bridge module for its activity, registered beside the others by WebBridgeFactory.
 * Nothing in this version tells which page call it answers, so every call gets a failure reply
 * (error 1) instead of going unanswered.
 */
class ActivityWebModule(activity: Activity) : BridgeModule(activity) {

    /** The cart API, fetched on first use (WebViewComponent.injectBridgeModule). */
    @JvmField
    var mCartApiReactBridge: dagger.Lazy<BiometricApi>? = null

    override fun getBridgeName(): String {
        return "activity"
    }

    override fun handleRequest(data: Any?) {
        response?.sendResult(JsonParser.parseString(BridgeResult.fail(1).toJson()).asJsonObject)
    }

    override fun release() {
    }
}
