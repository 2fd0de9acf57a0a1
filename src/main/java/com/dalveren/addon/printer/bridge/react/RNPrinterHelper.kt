/*
 * Helper the React printer module uses per host activity; it forwards both print and
 * activity-result handling to the wrapped provider unchanged.
 */
package com.dalveren.addon.printer.bridge.react

import android.app.Activity
import android.content.Intent
import com.dalveren.addon.printer.PrinterBridge
import com.dalveren.addon.printer.proto.PrintDocumentRequest
import com.dalveren.addon.printer.proto.PrintResult
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper

class RNPrinterHelper(val printerProvider: PrinterBridge) : ModuleHelper(), PrinterBridge {

    override fun print(activity: Activity, request: PrintDocumentRequest) {
        printerProvider.print(activity, request)
    }

    /**
     * A null from the provider passes through; RNPrinterModule takes null as meaning there is no
     * print result to resolve.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): PrintResult? {
        return printerProvider.handleActivityResult(requestCode, resultCode, data)
    }
}
