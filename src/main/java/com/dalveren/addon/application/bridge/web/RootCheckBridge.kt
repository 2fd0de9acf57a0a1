/*
 * Handles the getJai1br3akOrR00ted bridge call by turning provider.isInstalled(context) into a
 * number and sending it in a SimpleResponse2.
 */
package com.dalveren.addon.application.bridge.web

import android.content.Context
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.addon.application.proto.SimpleResponse2
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class RootCheckBridge(context: Context, val provider: ApplicationInfoProvider) : BridgeModule<Void, SimpleResponse2>(context, Void::class.java, SimpleResponse2::class.java) {
    override fun getModuleName(): String = "getJai1br3akOrR00ted"

    override fun onBridgeCalled(req: Void?) {
        val curContext = context
        // The Boolean is sent as an Int: true gives 1 and false gives 0, and no other value is
        // possible.
        val value = if (provider.isInstalled(curContext)) {
            1
        } else {
            0
        }
        sendResponse(SimpleResponse2(value))
    }
}
