/*
 * Starts a card read when the demo screen's button is tapped. It passes the typed fields and two
 * callbacks that write progress, messages and results into one TextView.
 */
package com.ixbevo.nfc.kyc

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest

class ReadCardClickListener(
    private val resultView : TextView,
    private val activity : NfcKycDemoActivity,
    private val cardIdInput: EditText,
    private val birthDateInput: EditText,
    private val expiredDateInput: EditText,
    private val issueDateInput : EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        resultView.text = "Start Reading NFC"

        // Fields are passed by position as card ID, birth date, expiry date and issue date. All
        // are strings, so swapping two inputs would not be caught by the types.
        activity.nfcController.readICCardInfo(activity, ReadICCardInfoRequest(
            cardIdInput.text.toString(),
            birthDateInput.text.toString(),
            expiredDateInput.text.toString(),
            issueDateInput.text.toString()
        ), ReadCardStatusCallback(resultView, activity), ReadCardMessageCallback(resultView, activity))
    }
}
