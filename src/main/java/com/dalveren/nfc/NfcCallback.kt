package com.dalveren.nfc

/**
 * Implementers must supply onSuccess; onError and onErrorCode are optional.
 */
interface NfcCallback {
    fun onSuccess(nfcId: String, command: String, result: String)
    fun onError(tagId: String, command: String, e: Exception) {
        // Ignored unless an implementation overrides it
    }
    fun onErrorCode(nfcId: String, command: String, type: Int, e: Exception) {
        // Ignored unless an implementation overrides it
    }
}
