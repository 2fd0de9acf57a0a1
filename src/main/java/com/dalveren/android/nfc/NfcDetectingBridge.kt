/*
 * Answers the page's detectNfcSupport call by reading the default NfcAdapter: no adapter means
 * unsupported, and a disabled one means off. When NFC is off and the page asks to turn it on, a
 * dialog offers the settings screen, and its buttons and its cancel path report the off state
 * through DialogClickHandler and NfcSettingsClickListener. Every reply goes through
 * resolveNfcState or rejectNfcState, chosen by whether the page sent a bridge version. Without a
 * version, all failures share code 1; with one, each failure has its own code.
 */
package com.dalveren.android.nfc

import android.app.Activity
import android.nfc.NfcAdapter
import androidx.appcompat.app.AlertDialog
import com.beeasy.toppay.R
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcAdapterState.NFC_NOT_SUPPORTED
import com.dalveren.nfc.NfcAdapterState.NFC_SUPPORTED_AND_ON
import com.dalveren.nfc.NfcAdapterState.NFC_SUPPORTED_BUT_OFF
import com.dalveren.nfc.NfcAdapterState.NFC_SUPPORTED_USER_DENIED
import com.dalveren.nfc.NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.navigator.JsonModel

class NfcDetectingBridge (context: Activity) : BridgeModule<NfcDetectingRequest, BridgeResult2<JsonModel>>(context, NfcDetectingRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>) {

    override fun getModuleName(): String = "detectNfcSupport"

    override fun onBridgeCalled(o: NfcDetectingRequest?) {
        val request = o as NfcDetectingRequest? ?: return

        // Perform req
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        val nfcAdapterState = when {
            nfcAdapter == null -> NFC_NOT_SUPPORTED
            // Example: hardware that is present but disabled falls to the else branch, giving
            // NFC_SUPPORTED_BUT_OFF.
            nfcAdapter.isEnabled -> NFC_SUPPORTED_AND_ON
            else -> NFC_SUPPORTED_BUT_OFF
        }

        // Deal with result
        if (nfcAdapterState == NfcAdapterState.NFC_SUPPORTED_BUT_OFF && request.shouldTurnOnNfc) {
            // The dialog reports the state later, so nothing is sent here.
            showDialogToUser(request.bridgeVersion)
        } else if (request.bridgeVersion != null) {
            // With a bridge version, each failing state gets its own error code
            rejectNfcState(nfcAdapterState)
        } else {
            resolveNfcState(nfcAdapterState)
        }
    }

    /**
     * Reports every state but on with the same error code
     */
    fun resolveNfcState(nfcAdapterState: NfcAdapterState) {
        when (nfcAdapterState) {
            NFC_SUPPORTED_AND_ON -> webPromise?.resolve(BridgeResult2.empty())
            NFC_NOT_SUPPORTED,
            NFC_SUPPORTED_BUT_OFF,
            NFC_SUPPORTED_USER_DENIED,
            NFC_SUPPORTED_USER_OPEN_SETTINGS -> {
                // Example: an adapter that is off resolves with code 1 and an empty message, so
                // the page cannot tell unsupported from off.
                webPromise?.resolve(BridgeResult2(1, BridgeResult2.EMPTY_DATA, ""))
            }
            else -> {  }
        }
    }

    /**
     * Reports each failing state with its own error code and message
     */
    fun rejectNfcState(nfcAdapterState: NfcAdapterState) {
        when (nfcAdapterState) {
            NFC_SUPPORTED_AND_ON -> webPromise?.resolve(BridgeResult2.empty())
            // Example: an adapter that is off, with a bridge version sent, yields code 2 and its
            // message.
            NFC_NOT_SUPPORTED -> webPromise?.resolve(BridgeResult2.of(1, "Nfc is not supported"))
            NFC_SUPPORTED_BUT_OFF -> webPromise?.resolve(BridgeResult2.of(2, "Nfc supported but currently off"))
            NFC_SUPPORTED_USER_DENIED -> webPromise?.resolve(BridgeResult2.of(3, "User denied"))
            NFC_SUPPORTED_USER_OPEN_SETTINGS -> webPromise?.resolve(BridgeResult2.of(4, "User opened device settings"))
            else -> { }
        }
    }

    private fun showDialogToUser(bridgeVersion: String?) {
        if (context !is Activity) return

        val hostActivity = context as? Activity
        // A finishing or missing activity shows no dialog; the page is told NFC is off.
        if (hostActivity?.isFinishing != false) {
            if (bridgeVersion != null) rejectNfcState(NFC_SUPPORTED_BUT_OFF) else resolveNfcState(NFC_SUPPORTED_BUT_OFF)
            return
        }
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.sp_description_switch_on_nfc)
        // The settings button reports off first and then opens NFC settings. Cancel and back-press
        // both run DialogClickHandler kind 0, so they reply the same way.
        builder.setPositiveButton(
                R.string.sp_settings,
                NfcSettingsClickListener(this, bridgeVersion)
            )
            .setNegativeButton(R.string.sp_label_cancel, DialogClickHandler(0, this, bridgeVersion))
            .setOnCancelListener { DialogClickHandler(0, this, bridgeVersion).onClick(it, 0) }
            .show()
    }
}
