package com.dalveren.android.nfc

import com.dalveren.nfc.NfcCallback
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class NfcCommandCallback(val bridge: LoginMultiMethodFlow) : NfcCallback {

    /**
     * called when user's [command] request have been processed and got [data]
     */
    override fun onSuccess(tagId: String, command: String, data: String) {
        // Resolves the pending web promise with tag, command and response data; nothing is sent
        // when no promise is pending.
        bridge.webPromise?.resolve(BridgeResult2.withData(NfcCommandSendingResponse(tagId, command, data)))
    }

    /**
     * called on error of [command] request of user with [errorCode]
     * [exception] is the cause
     */
    override fun onErrorCode(tagId: String, command: String, errorCode: Int, exception: Exception) {
        // Unlike the other callbacks, this one sends nothing to the web page and only passes the
        // error to the validator.
        NfcCallback.NfcCallbackValidator.validateError(tagId, command, exception)
    }

    /**
     * called on error of [command] request of user
     * [exception] is the cause
     */
    override fun onError(tagId: String, command: String, exception: Exception) {
        // Errors resolve rather than reject: code 1, empty data, and an empty message when the
        // exception has none.
        bridge.webPromise?.resolve(BridgeResult2(1, NfcCommandSendingResponse(tagId, command, ""), exception.message ?: ""))
    }
}
