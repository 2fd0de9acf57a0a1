/*
 * Handles the dialog's settings button: it reports NFC as off in the form the bridge version
 * selects, then opens the system NFC settings screen.
 */
package com.dalveren.android.nfc

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.dalveren.nfc.NfcAdapterState

class NfcSettingsClickListener(val owner: NfcDetectingBridge, val bridgeVersion: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        owner.apply {
            if (bridgeVersion != null) {
                rejectNfcState(NfcAdapterState.NFC_SUPPORTED_BUT_OFF)
            } else {
                resolveNfcState(NfcAdapterState.NFC_SUPPORTED_BUT_OFF)
            }
            // The reply is sent before the settings screen opens, so it never reflects a change
            // made there.
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
        }
    }
}
