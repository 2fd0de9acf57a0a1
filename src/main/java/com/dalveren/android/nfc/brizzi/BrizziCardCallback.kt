/*
 * Maps the reader's success or error outcome onto the owning module's pending web promise.
 */
package com.dalveren.android.nfc.brizzi

import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class BrizziCardCallback(val bridge: BrizziBridgeModule) : BrizziCardListener {
    override fun onSuccess(cardResponse: BrizziCardResponse?) {
        if (cardResponse != null) {
            // Every field is copied one-to-one into a BrizziResponse. If the module has no pending
            // promise, the result is dropped.
            bridge.webPromise?.resolve(
                BridgeResult2.withData(
                    BrizziResponse(
                        cardResponse.cardNumber,
                        cardResponse.perso,
                        cardResponse.issuerCode,
                        cardResponse.status,
                        cardResponse.lastTrxDate,
                        cardResponse.sumDebit,
                        cardResponse.balance,
                        cardResponse.pendingBalance,
                        cardResponse.extra,
                        cardResponse.history
                    )
                )
            )
            // Returning here stops the null-response path below from resolving the promise a
            // second time.
            return
        }
        // A success that carries no response is reported as code -1 with an empty message.
        bridge.webPromise?.resolve(
            BridgeResult2.of(
                -1,
                ""
            )
        )
    }

    /**
     * A missing code falls back to -1 and a missing message to an empty string, so the result
     * always carries both.
     */
    override fun onError(code: Int?, message: String?) {
        bridge.webPromise?.resolve(
            BridgeResult2.of(
                code ?: -1,
                message ?: ""
            )
        )
    }

}
