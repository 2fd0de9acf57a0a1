/*
 * Forwards each screenshot event from the controller to JavaScript as a SCREENSHOT_EVENT device
 * event, tagged with the reactTag of the screen that registered the listener.
 */
package com.dalveren.addon.screenshot.bridge.react

import com.facebook.react.modules.core.DeviceEventManagerModule
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.gson.JsonObject
import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule.Companion.PROPERTY_DATA
import com.dalveren.addon.screenshot.bridge.react.RNScreenshotModule.Companion.PROPERTY_REACT_TAG

class ScreenshotEventListener(
    private val module: RNScreenshotModule,
    private val reactTag: Int
) : ScreenshotListener {
    override fun onScreenshot(event: ScreenshotEvent) {
        val json = JsonObject()
        json.addProperty(PROPERTY_REACT_TAG, reactTag)
        // data holds event.toString() as a plain string value, not as a nested JSON object.
        json.addProperty(PROPERTY_DATA, event.toString())
        // The payload is emitted as one serialized string, for example
        // {"reactTag":5,"data":"..."}, so JS has to parse it.
        module.reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("SCREENSHOT_EVENT", json.toString())
        AppLogger.log("[Screenshot] Event received $json")
    }
}
