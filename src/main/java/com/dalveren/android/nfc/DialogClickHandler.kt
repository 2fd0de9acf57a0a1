/*
 * Handles a dialog click by kind: kind 0 tells the NfcDetectingBridge target that NFC is off, and
 * any other kind dismisses the dialog and calls the SppLoginErrorHandler target's callback.
 */
package com.dalveren.android.nfc

import android.content.DialogInterface
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.nfc.NfcAdapterState

class DialogClickHandler(val kind: Int, val target: Any, val argument: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> (target as NfcDetectingBridge).apply {
                // A non-null argument is the bridge version, which selects the per-state error
                // codes.
                if ((argument as String?) != null) {
                    rejectNfcState(NfcAdapterState.NFC_SUPPORTED_BUT_OFF)
                } else {
                    resolveNfcState(NfcAdapterState.NFC_SUPPORTED_BUT_OFF)
                }
            }
            else -> (target as SppLoginErrorHandler).apply {
                dialog!!.dismiss()
                callback.onDismiss()
            }
        }
    }
}
