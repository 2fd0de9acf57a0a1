package com.dalveren.nfc.brizzi

/**
 * Receives the outcome of a Brizzi card read: the card response, or an error code (null when the
 * SDK's code is not a number) and message.
 */
interface BrizziCardListener {
    fun onSuccess(response: BrizziCardResponse?)

    fun onError(code: Int?, message: String?)
}
