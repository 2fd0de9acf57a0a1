/*
 * Receives an AutoLockRequest under the bridge name deviceScreenAutoLock and applies it through
 * the screen controller on the UI thread, passing the bridge's context as given. Its response type
 * is Void, and it never calls sendResponse.
 */
package com.dalveren.addon.screen.bridge.web

import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.impl.ScreenControlImpl
import com.dalveren.addon.screen.proto.AutoLockRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class AutoLockBridge(
    context: Context,
    deviceScreenProvider: ScreenControlImpl
) : BridgeModule<AutoLockRequest, Void>(
    context,
    AutoLockRequest::class.java,
    Void::class.java
) {
    /**
     * Holds a ScreenControlImpl under the ScreenController type, so only interface methods are
     * called.
     */
    val deviceScreenProvider: ScreenController = deviceScreenProvider

    override fun onBridgeCalled(request: AutoLockRequest) {
        UiThreadUtil.runOnUiThread {
            deviceScreenProvider.setAutoLock(context, request)
        }
    }

    override fun getModuleName(): String {
        return "deviceScreenAutoLock"
    }

}
