/*
 * Exposes NFC card reads to the web bridge under the name "brizziCard". Each call hands the
 * converted request to the reader, and a BrizziCardCallback settles the pending web promise later.
 */
package com.dalveren.android.nfc.brizzi

import android.app.Activity
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class BrizziBridgeModule(context: Activity, brizziCardHandler: BrizziNfcReader)
    : BridgeModule<BrizziRequest, BridgeResult2<BrizziResponse>>(context,
    BrizziRequest::class.java,
    BridgeResult2::class.java as Class<BridgeResult2<BrizziResponse>>) {

    val cardHandler: BrizziNfcReader = brizziCardHandler

    override fun onBridgeCalled(request: BrizziRequest?) {
        if (context is Activity) {
            // A null request is passed to the reader as a null card request.
            cardHandler.startCardRead(context as Activity, request?.toCardRequest(), BrizziCardCallback(this))
        } else {
            // Without an Activity no read starts, and the promise resolves at once with code 1 and
            // empty data.
            webPromise?.resolve(BridgeResult2(1, BridgeResult2.EMPTY_DATA, ""))
        }
    }

    override fun getModuleName(): String = "brizziCard"
}
