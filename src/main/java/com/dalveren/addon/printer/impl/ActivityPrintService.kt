/*
 * Implements PrinterBridge by launching PrinterProxyActivity for a result and reading its reply.
 * print() packs the request into the launch intent, and handleActivityResult() accepts only the
 * matching request code, so both sides depend on PrinterProxyActivity's shared constants.
 */
package com.dalveren.addon.printer.impl

import android.app.Activity
import android.content.Intent
import com.dalveren.addon.printer.PrinterBridge
import com.dalveren.addon.printer.impl.PrinterProxyActivity.Companion.EXTRA_PRINT_DOCUMENT_REQUEST
import com.dalveren.addon.printer.impl.PrinterProxyActivity.Companion.EXTRA_PRINT_DOCUMENT_RESULT
import com.dalveren.addon.printer.impl.PrinterProxyActivity.Companion.PRINTER_PROXY_ACTIVITY_REQUEST_ID
import com.dalveren.addon.printer.proto.PrintDocumentRequest
import com.dalveren.addon.printer.proto.PrintResult

class ActivityPrintService : PrinterBridge {
    override fun print(activity: Activity, request: PrintDocumentRequest) {
        val intent = Intent(activity, PrinterProxyActivity::class.java)
            .putExtra(EXTRA_PRINT_DOCUMENT_REQUEST, request)
        activity.startActivityForResult(intent, PRINTER_PROXY_ACTIVITY_REQUEST_ID)
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): PrintResult? {
        // Any other request code, a result code other than OK, or missing data gives null.
        return if (requestCode == PRINTER_PROXY_ACTIVITY_REQUEST_ID && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<PrintResult>(EXTRA_PRINT_DOCUMENT_RESULT)
        } else {
            null
        }
    }
}
