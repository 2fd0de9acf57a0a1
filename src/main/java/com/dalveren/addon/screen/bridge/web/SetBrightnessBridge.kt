/*
 * Applies a BrightnessRequest from web callers under the bridge name setBrightness, working on the
 * UI thread, and replies with an ApiResult. A non-Activity context, or a request the controller
 * rejects with IllegalArgumentException, gives failure.
 */
package com.dalveren.addon.screen.bridge.web

import android.app.Activity
import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.screen.ScreenController
import com.dalveren.addon.screen.impl.ScreenControlImpl
import com.dalveren.addon.screen.proto.BrightnessRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class SetBrightnessBridge(
    context: Context,
    deviceScreenProvider: ScreenControlImpl
) : BridgeModule<BrightnessRequest, ApiResult<JsonModel>>(
    context,
    BrightnessRequest::class.java,
    ApiResult::class.java as Class<ApiResult<JsonModel>>
) {
    val deviceScreenProvider: ScreenController = deviceScreenProvider

    override fun onBridgeCalled(request: BrightnessRequest) {
        UiThreadUtil.runOnUiThread {
            // Brightness can only be changed through an activity window
            val activity = context as? Activity
            // A context that is not an Activity, such as an application context, gives failure
            // without touching the controller.
            if (activity == null) {
                sendResponse(ApiResult.failure())
            } else {
                try {
                    deviceScreenProvider.setBrightness(activity, request)
                    sendResponse(ApiResult.success())
                } catch (e: IllegalArgumentException) {
                    sendResponse(ApiResult.failure())
                }
            }
        }
    }

    override fun getModuleName(): String {
        return "setBrightness"
    }

}
