/*
 * Web bridge module named showActionSheet that opens an action sheet from a request through the
 * injected factory. It keeps the dialog it opened so that a later call can replace it and
 * destruction can close it.
 */
package com.dalveren.addon.actionsheet.bridge.web

import android.app.Dialog
import android.content.Context
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest
import com.dalveren.addon.actionsheet.proto.ActionSheetResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class ShowActionSheetBridge(
    context: Context,
    private val provider: ActionSheetDialogFactory,
) : BridgeModule<ActionSheetRequest, ActionSheetResponse>(context, ActionSheetRequest::class.java, ActionSheetResponse::class.java) {

    @JvmField
    var dialog: Dialog? = null

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    override fun onBridgeCalled(request: ActionSheetRequest?) {
        // A null request or null or empty items open no sheet and are answered as a dismissed
        // sheet (-1), as the listener answers a cancel.
        if (request == null || request.items.isNullOrEmpty()) {
            sendResponse(ActionSheetResponse(-1))
            return
        }

        // Captures the promise of this call so the listener can answer it later.
        val promise = webPromise
        // Closes a sheet still open from an earlier call before the reference is overwritten, so
        // that sheet is not left on screen untracked.
        dialog?.dismiss()
        dialog = provider.createDialog(context, request, WebActionSheetListener(promise, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stays null-safe when no sheet was ever opened.
        dialog?.dismiss()
    }

    companion object {
        private const val MODULE_NAME = "showActionSheet"
    }
}
