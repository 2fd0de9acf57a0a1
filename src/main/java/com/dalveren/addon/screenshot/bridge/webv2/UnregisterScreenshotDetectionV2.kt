/*
 * Handles the V2 bridge call that drops the screenshot listener. The reply is always a
 * WebDataJsonObjectResponse: left empty when unregisterListener succeeds, or given error 1 and a
 * message when it returns false.
 */
package com.dalveren.addon.screenshot.bridge.webv2

import android.content.Context
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.protocol.common.WebDataJsonObjectResponse

class UnregisterScreenshotDetectionV2(
    context: Context,
    private val screenshotProvider: ScreenshotController
) : BridgeModule<Unit, WebDataJsonObjectResponse>(
    context,
    Unit::class.java,
    WebDataJsonObjectResponse::class.java
) {

    override fun onBridgeCalled(request: Unit) {
        val response = WebDataJsonObjectResponse()

        screenshotProvider.unregisterListener().let {
            if (it) {
                sendResponse(response)
            } else {
                response.error = 1
                response.errorMessage = "Error occurred while unregistering for screenshot"
                sendResponse(response)
            }
        }
    }

    /**
     * Uses the same module name as the older unregister module.
     */
    override fun getModuleName(): String = "unregisterScreenshotDetection"
}
