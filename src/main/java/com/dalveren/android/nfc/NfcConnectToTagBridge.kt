/*
 * Exposes the connectToNfcTag call to the web page by building an NfcConnectTagRequest from the
 * page's optional timeout and handing it to NfcTagManager with the host activity. The reply comes
 * later, when NfcConnectResultHandler receives the tag event and resolves this bridge's
 * webPromise.
 */
package com.dalveren.android.nfc

import android.app.Activity
import com.dalveren.navigator.JsonModel
import com.dalveren.nfc.NfcConnectTagRequest
import com.dalveren.nfc.NfcTagManager
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class NfcConnectToTagBridge(context: Activity, val nfcConnectionHandler: NfcTagManager) :
    BridgeModule<NfcConnectToTagBridgeRequest, BridgeResult2<JsonModel>>(context, NfcConnectToTagBridgeRequest::class.java, BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>) {

    override fun getModuleName(): String = "connectToNfcTag"

    override fun onBridgeCalled(o: NfcConnectToTagBridgeRequest?) {
        val request = o as NfcConnectToTagBridgeRequest?
        if (request != null) {
            // The tag filter and options are NfcDefaults', as the card reader's, so both flows accept the
            // same tags.
            val connectTagRequest = NfcConnectTagRequest(
                NfcDefaults.FILTERS,
                NfcDefaults.TECH_LISTS,
                // no timeout given: wait without limit
                request.connectionAttemptTimeoutDuration ?: Long.MAX_VALUE,
                NfcConnectResultHandler(this)
            )
            nfcConnectionHandler.requestTag(context as Activity, connectTagRequest)
        } else {
            // A null request is answered at once with code -1, and no tag request is made.
            webPromise?.resolve(BridgeResult2.of(-1, "Invalid empty command"))
        }
    }
}
