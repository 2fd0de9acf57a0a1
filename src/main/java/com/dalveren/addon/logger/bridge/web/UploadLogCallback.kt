/*
 * Turns the logger's upload outcome into a bridge response: any message becomes a failure carrying
 * that text, and success becomes a success result.
 */
package com.dalveren.addon.logger.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.logger.Logger2

class UploadLogCallback(private val bridge: UploadLogBridge) : Logger2.LogMessageCallback {
    override fun onMessage(message: String) {
        bridge.sendResponse(ApiResult.failureWithMessage(message))
    }

    override fun onSuccess() {
        bridge.sendResponse(ApiResult.success())
    }
}
