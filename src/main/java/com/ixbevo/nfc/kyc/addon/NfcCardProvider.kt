package com.ixbevo.nfc.kyc.addon

import android.app.Activity
import android.content.Intent
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest

/**
 * Reads an ID card's chip over NFC for the KYC flow: NFC dispatch on and off for the activity,
 * whether NFC can be used, the tag intents, and the read itself.
 */
interface NfcCardProvider {
    fun start(activity: Activity)

    fun stop(activity: Activity)

    fun checkNfcAvailable(activity: Activity): ResultCode

    fun handleIntent(activity: Activity, intent: Intent?)

    fun readICCardInfo(activity: Activity, request: ReadICCardInfoRequest, callback: NfcReadCallback?)
}
