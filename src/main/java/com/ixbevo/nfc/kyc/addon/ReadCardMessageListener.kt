package com.ixbevo.nfc.kyc.addon

/**
 * Receives the reader's status messages while a card is read.
 */
interface ReadCardMessageListener {
    fun onMessage(msg: String)
}
