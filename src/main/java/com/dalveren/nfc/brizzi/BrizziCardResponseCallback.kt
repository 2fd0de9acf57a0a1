/*
 * Turns SDK results into BrizziCardListener calls posted through ThreadManager2: a success string
 * becomes the extra field of a BrizziCardResponse, and an SDK exception becomes onError via
 * notifyError.
 */
package com.dalveren.nfc.brizzi

import com.ixtefen.android.appkit.thread.ThreadManager2

class BrizziCardResponseCallback(
    val handler: BrizziNfcReader,
    val callback: BrizziCardListener?
) : id.co.bri.sdk.c {
    override fun a(response: String) {
        val cardResponse = BrizziCardResponse(extra = response)
        ThreadManager2.getInstance().post(Runnable {
            callback?.onSuccess(cardResponse)
        })
    }

    override fun b(t: id.co.bri.sdk.exception.BriSdkException) {
        // A missing or non-numeric code reaches onError as null.
        BrizziNfcReader.notifyError(
            callback,
            t.a?.toIntOrNull(),
            t.message
        )
    }
}
