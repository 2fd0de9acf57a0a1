/*
 * Handles the "uploadLog" web bridge call by starting an upload of the given event and letting
 * UploadLogCallback send the response when the logger reports back.
 */
package com.dalveren.addon.logger.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.logger.proto.LogEvent
import com.dalveren.core.context.BaseContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class UploadLogBridge(
    androidContext: Context?,
    val baseContext: BaseContext,
    val logger: Logger2
) :
    BridgeModule<LogEvent, ApiResult<JsonModel>>(
        androidContext,
        LogEvent::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun getModuleName(): String = "uploadLog"

    override fun onBridgeCalled(param: LogEvent?) {
        try {
            logger.upload(baseContext, param!!, UploadLogCallback(this))
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
