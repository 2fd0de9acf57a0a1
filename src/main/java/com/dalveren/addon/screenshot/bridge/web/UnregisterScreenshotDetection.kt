/*
 * Handles the web bridge call that removes the screenshot listener from the ScreenshotController.
 * It always replies with a WebDataJsonObjectResponse: an untouched one when unregisterListener
 * returns true, or one with error 1 and a message when it returns false.
 */
package com.dalveren.addon.screenshot.bridge.web

import android.content.Context
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.protocol.common.WebDataJsonObjectResponse

class UnregisterScreenshotDetection(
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
     * Uses the same module name as the V2 unregister module.
     */
    override fun getModuleName(): String = "unregisterScreenshotDetection"
}
