/*
 * Reports each adapter broadcast saying NFC turned off to the manager's callback as NFC_IS_OFF;
 * NfcConfigManager.config registers this receiver and close unregisters it.
 */
package com.zenrador.nfc.sdk.nfc.stepNfc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter

import com.zenrador.ekyc.nfc.build_in.model.ResultCode

class NfcStateReceiver(private val manager: NfcConfigManager) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
            // A broadcast missing the state extra defaults to STATE_OFF, so it is reported as NFC
            // being off.
            val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
            if (state == NfcAdapter.STATE_OFF) {
                manager.callback?.onError(ResultCode.NFC_IS_OFF)
            }
        }
    }
}
