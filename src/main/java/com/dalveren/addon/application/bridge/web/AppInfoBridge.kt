/*
 * Answers a bridge call that carries no input by sending back whatever provider.getAppInfo()
 * returns, as an AppInfo2 response.
 */
package com.dalveren.addon.application.bridge.web

import android.content.Context
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.addon.application.proto.AppInfo2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class AppInfoBridge(context: Context, val provider: ApplicationInfoProvider) : BridgeModule<Void, AppInfo2>(context, Void::class.java, AppInfo2::class.java) {
    override fun getModuleName(): String = "getAppInfo"

    /**
     * There is no request payload to read, so each reply depends only on the provider.
     */
    override fun onBridgeCalled(req: Void?) {
        sendResponse(provider.getAppInfo())
    }
}
