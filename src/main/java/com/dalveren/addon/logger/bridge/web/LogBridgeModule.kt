/*
 * Handles the "log" web bridge call by passing the request's tag and JSON data to the logger and
 * replying with a success or failure result.
 */
package com.dalveren.addon.logger.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.proto.LogRequest
import com.dalveren.core.context.BaseContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class LogBridgeModule(androidContext: Context?, val baseContext: BaseContext, val logger: Logger2) :
    BridgeModule<LogRequest, ApiResult<JsonModel>>(
        androidContext,
        LogRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun getModuleName(): String = "log"

    override fun onBridgeCalled(param: LogRequest?) {
        // A null param and a null tag both fail here; tag is a mutable property, so it still needs
        // !! after this check.
        if (param?.tag != null) {
            logger.logWithCallback(baseContext, param.tag!!, param.data, null)
            sendResponse(ApiResult.success())
        } else {
            sendResponse(ApiResult.failureWithMessage("Tag is required"))
        }
    }
}
