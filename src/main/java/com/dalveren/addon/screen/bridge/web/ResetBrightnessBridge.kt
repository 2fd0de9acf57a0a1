/*
 * Resets the screen brightness for web callers under the bridge name resetBrightness, working on
 * the UI thread. It takes no request body and replies with an ApiResult: failure when the bridge
 * context is not an Activity, and success after the reset otherwise.
 */
package com.dalveren.addon.screen.bridge.web

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.impl.ScreenControlImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * The raw ApiResult class is cast to Class<ApiResult<JsonModel>>; erasure makes that cast
 * unchecked.
 */
@Suppress("UNCHECKED_CAST")
class ResetBrightnessBridge(
    context: Context,
    deviceScreenProvider: ScreenControlImpl
) : BridgeModule<Void, ApiResult<JsonModel>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<JsonModel>>
) {
    val deviceScreenProvider: ScreenController = deviceScreenProvider

    /**
     * With Void as the request type the argument carries no data and is not read.
     */
    override fun onBridgeCalled(request: Void?) {
        UiThreadUtil.runOnUiThread {
            // Brightness can only be changed through an activity window
            val activity = context as? Activity
            if (activity == null) {
                sendResponse(ApiResult.failure())
            } else {
                deviceScreenProvider.resetBrightness(activity)
                sendResponse(ApiResult.success())
            }
        }
    }

    override fun getModuleName(): String {
        return "resetBrightness"
    }

}
