package com.ixbevo.nfc.kyc.addon

/**
 * Progress and outcome of one IC card read: the read has started, the card data, or an error
 * code with its message.
 */
interface NfcReadCallback {
    fun onReading()

    fun onSuccess(data: String)

    fun onError(errorCode: Int, errorMsg: String)
}
