/*
 * Exposes printing to the web bridge under the module name "printDocument". Each call passes its
 * request to the PrinterBridge, with the context cast to an Activity, and the activity result that
 * comes back later is turned into a bridge response.
 */
package com.dalveren.addon.printer.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.printer.PrinterBridge
import com.dalveren.addon.printer.proto.PrintDocumentRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PrintDocumentBridge(
    context: Context,
    private val printerProvider: PrinterBridge,
) : BridgeModule<PrintDocumentRequest, ApiResult<JsonModel>>(
    context,
    PrintDocumentRequest::class.java,
    (ApiResult::class.java as Class<ApiResult<JsonModel>>)
) {
    override fun getModuleName() = "printDocument"

    override fun onBridgeCalled(request: PrintDocumentRequest) {
        printerProvider.print(context as Activity, request)
    }

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity == null) {
            return
        }
        // When the provider returns null for this result, no response is sent.
        val result = printerProvider.handleActivityResult(requestCode, resultCode, data) ?: return
        sendResponse(with(result) { ApiResult.failureWithCode(code, message) })
    }
}
