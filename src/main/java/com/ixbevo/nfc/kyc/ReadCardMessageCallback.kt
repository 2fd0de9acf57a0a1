/*
 * Shows each message from the card read in the result view, posting to the UI thread because views
 * may only be changed there.
 */
package com.ixbevo.nfc.kyc

import android.widget.TextView
import com.ixbevo.nfc.kyc.addon.ReadCardMessageListener

class ReadCardMessageCallback(private val resultView: TextView, private val activity: NfcKycDemoActivity) : ReadCardMessageListener {
    override fun onMessage(msg: String) {
        activity.runOnUiThread {
            resultView.text = msg
        }
    }
}
