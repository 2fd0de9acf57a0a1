/*
 * Serves the web "logout" bridge call, which carries no payload (Void). It calls
 * AuthService.logout only when the context is an Activity, and it sends no LogoutResponse itself.
 */
package com.dalveren.addon.authentication.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.authentication.AuthService
import com.dalveren.addon.authentication.proto.LogoutResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LogoutBridge(context: Context,
                   private val provider: AuthService
) : BridgeModule<Void, LogoutResponse>(context, Void::class.java, LogoutResponse::class.java) {

    override fun onBridgeCalled(data: Void?) {
        (context as? Activity)?.let {
            provider.logout()
        }
    }

    override fun getModuleName() = "logout"

}
