/*
 * Lets a web page sign up for screenshot notices, with one object acting as both the bridge
 * handler and the ScreenshotListener. A bridge call registers this instance with the
 * ScreenshotController and replies with ApiResult success, or failure code 1 when registerListener
 * returns false. Each later onScreenshot is wrapped as a SCREENSHOT_EVENT message and sent through
 * the inherited emitter.
 */
package com.dalveren.addon.screenshot.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.web.sdk.bridge.internal.BridgeMessage
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import java.util.Objects

/**
 * The raw ApiResult class has to be cast to its generic form to serve as the response type, and
 * that cast needs this suppression.
 */
@Suppress("UNCHECKED_CAST")
class RegisterScreenshotDetection(
    context: Context,
    private val screenshotProvider: ScreenshotController
) : BridgeModule<Unit, ApiResult<JsonModel>>(
    context,
    Unit::class.java,
    ApiResult::class.java as Class<ApiResult<JsonModel>>
), ScreenshotListener {

    override fun onScreenshot(event: ScreenshotEvent) {
        val message = BridgeMessage.forEvent("SCREENSHOT_EVENT", event)
        Objects.toString(event)
        Objects.toString(message)
        emitter.send(message)
    }

    override fun onBridgeCalled(request: Unit) {
        // success means registered successfully
        screenshotProvider.registerListener(this).let {
            if (it) {
                sendResponse(ApiResult.success())
            } else {
                sendResponse(
                    ApiResult.failureWithCode(
                        1,
                        "Error occurred while registering for screenshot"
                    )
                )
            }
        }
    }

    override fun getModuleName(): String = "registerScreenshotDetection"
}
