/*
 * Applies a status bar style that web pages request through the bridge module named
 * configureStatusBarStyle. onBridgeCalled acts only when the module's context is an Activity and
 * the request is non-null, and then sets the requested style on the UI thread. In every other case
 * the call does nothing.
 */
package com.dalveren.addon.statusbar.bridge.web

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.addon.statusbar.proto.StatusBarStyleRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class StatusBarWebModule(context: Context, private val provider: StatusBarProvider) :
    BridgeModule<StatusBarStyleRequest, ApiResult<JsonModel>>(
        context,
        StatusBarStyleRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {
    override fun onBridgeCalled(param: StatusBarStyleRequest?) {
        val stitBarStyleRequest = param as StatusBarStyleRequest?
        val hostContext = context
        if (hostContext is Activity && stitBarStyleRequest != null) {
            // The Activity check above lets hostContext pass directly as the context argument of
            // setStatusBarStyle.
            UiThreadUtil.runOnUiThread { provider.setStatusBarStyle(stitBarStyleRequest.style, hostContext) }
        }
    }

    override fun getModuleName(): String = "configureStatusBarStyle"
}
