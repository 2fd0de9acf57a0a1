/*
 * Registers for screenshot detection for a web page, with the listener kept in a separate object.
 * Registration hands the controller a ScreenshotEventEmitter that wraps this module's emitter, and
 * the reply is ApiResult success or failure code 1.
 */
package com.dalveren.addon.screenshot.bridge.webv2

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.screenshot.ScreenshotController
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class RegisterScreenshotDetectionV2(
    context: Context,
    private val screenshotProvider: ScreenshotController
) : BridgeModule<Unit, ApiResult<JsonModel>>(
    context,
    Unit::class.java,
    ApiResult::class.java as Class<ApiResult<JsonModel>>
) {

    /**
     * Lazy, so the wrapper is built once, on the first registration, and the same instance is
     * passed to the controller on every later call.
     */
    private val emitterLazy = lazy { ScreenshotEventEmitter(emitter) }

    override fun onBridgeCalled(request: Unit) {
        // success means registered successfully
        screenshotProvider.registerListener(emitterLazy.value).let {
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
