/*
 * Implements NfcCardProvider by forwarding each call to one manager, so all NFC state lives there:
 * start enables dispatch on the activity, stop releases it, handleIntent passes incoming intents
 * on, and reads run through the same instance.
 */
package com.ixbevo.nfc.kyc.addon.impl

import android.app.Activity
import android.content.Intent
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.ixbevo.nfc.kyc.NfcKycManager
import com.ixbevo.nfc.kyc.addon.NfcCardProvider
import com.ixbevo.nfc.kyc.addon.NfcReadCallback
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest

/**
 * NFC card provider that delegates every call to a lazily created [NfcKycManager].
 */
class NfcKycAddonImpl : NfcCardProvider {

    /**
     * The manager is built on first use by any method and then reused; Kotlin's default lazy makes
     * that creation synchronized.
     */
    private val manager: NfcKycManager by lazy { NfcKycManager() }

    override fun start(activity: Activity) {
        manager.enableNfcDispatch(activity)
    }
    override fun stop(activity: Activity) {
        manager.releaseNfc(activity)
    }
    override fun checkNfcAvailable(activity: Activity): ResultCode {
        return manager.checkNfcAvailable(activity)
    }
    override fun handleIntent(activity: Activity, intent: Intent?) {
        return manager.onNewIntent(activity, intent)
    }
    override fun readICCardInfo(activity: Activity, request: ReadICCardInfoRequest, callback: NfcReadCallback?) {
        // The callback may be null, and the fourth argument is always passed as null.
        manager.readICCardInfo(activity, request, callback, null)
    }
}
