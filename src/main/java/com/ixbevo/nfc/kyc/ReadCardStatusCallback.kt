/*
 * Reports the read's progress, its error code and message, or its success response in the shared
 * result view. Each update is posted to the UI thread and replaces the previous text, including
 * any message from ReadCardMessageCallback.
 */
package com.ixbevo.nfc.kyc

import android.widget.TextView
import com.ixbevo.nfc.kyc.addon.NfcReadCallback

class ReadCardStatusCallback(private val resultView: TextView, private val activity: NfcKycDemoActivity) : NfcReadCallback {
    override fun onReading() {
        activity.runOnUiThread {
            resultView.text = "NFC start reading"
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        activity.runOnUiThread {
            resultView.text = "Error: ${errorCode}, ${errorMessage}"
        }
    }

    override fun onSuccess(response: String) {
        activity.runOnUiThread {
            resultView.text = "Success: ${response}"
        }
    }
}
