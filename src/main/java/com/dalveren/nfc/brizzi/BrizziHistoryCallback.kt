/*
 * Maps the SDK card object from a history read into a BrizziCardResponse and posts it to the
 * listener through ThreadManager2. Each entry of the object's list i becomes one BrizziHistory.
 * SDK exceptions go to notifyError instead.
 */
package com.dalveren.nfc.brizzi

import com.ixtefen.android.appkit.thread.ThreadManager2

class BrizziHistoryCallback(
    val handler: BrizziNfcReader,
    val callback: BrizziCardListener?
) : id.co.bri.sdk.b_2 {

    override fun a(cardObject: id.co.bri.sdk.a_2) {
        // When i is null, history stays null rather than becoming an empty list.
        val history = cardObject.i?.map {
            BrizziHistory(
                it.a,
                it.b,
                it.c,
                it.d,
                it.e,
                it.f,
                it.g,
                it.h
            )
        }?.toList()

        // The arguments are positional, so this order, with b placed after g and null for the
        // extra string, must match the BrizziCardResponse constructor.
        val response = BrizziCardResponse(
            cardObject.a,
            cardObject.c,
            cardObject.d,
            cardObject.e,
            cardObject.f,
            cardObject.g,
            cardObject.b,
            cardObject.h,
            null,
            history
        )
        ThreadManager2.getInstance().post(Runnable {
            callback?.onSuccess(response)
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
