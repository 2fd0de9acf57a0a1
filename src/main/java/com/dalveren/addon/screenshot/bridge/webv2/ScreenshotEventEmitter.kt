/*
 * Forwards each screenshot callback to the page by wrapping the event in a SCREENSHOT_EVENT bridge
 * message and sending it through the WebEventEmitter given at construction.
 */
package com.dalveren.addon.screenshot.bridge.webv2

import com.dalveren.addon.screenshot.ScreenshotEvent
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.web.sdk.bridge.internal.BridgeMessage
import com.dalveren.web.sdk.bridge.internal.WebEventEmitter
import java.util.Objects

internal class ScreenshotEventEmitter(
    private val emitter: WebEventEmitter
) : ScreenshotListener {
    override fun onScreenshot(event: ScreenshotEvent) {
        val message = BridgeMessage.forEvent("SCREENSHOT_EVENT", event)
        Objects.toString(event)
        Objects.toString(message)
        emitter.send(message)
    }
}
