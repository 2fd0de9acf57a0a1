package com.dalveren.nfc

import android.content.Context
import android.nfc.NfcAdapter

/** Reads the device's NFC adapter state. */
object NfcUtil {
    @JvmStatic
    fun getNfcAdapterState(context: Context): NfcAdapterState {
        val adapter = NfcAdapter.getDefaultAdapter(context)
        return when {
            adapter == null -> NfcAdapterState.NFC_NOT_SUPPORTED
            adapter.isEnabled -> NfcAdapterState.NFC_SUPPORTED_AND_ON
            else -> NfcAdapterState.NFC_SUPPORTED_BUT_OFF
        }
    }
}
