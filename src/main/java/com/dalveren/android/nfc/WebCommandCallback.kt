/*
 * Adapts NFC command results to a web bridge module by resolving that module's webPromise with a
 * BridgeResult2. If the module has no promise at the moment, the safe call drops the result.
 */
package com.dalveren.android.nfc

import com.dalveren.nfc.NfcCallback
import com.dalveren.navigator.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

/**
 * Holds the module, not a promise, so the promise is read when the callback fires rather than when
 * it is created.
 */
class WebCommandCallback(val module: BridgeModule<*, BridgeResult2<JsonModel>>): NfcCallback {
    /**
     * A plain error is sent with code 1, the tag id and command, an empty response and the
     * exception message or an empty string.
     */
    override fun onError(tagId: String, command: String, e: Exception) {
        module.webPromise?.resolve(
            BridgeResult2(
                1,
                NfcCommandSendingResponse(
                    tagId, command, ""
                ),
                e.message ?: ""
            )
        )
    }

    /**
     * A success wraps the tag id, command and card reply through BridgeResult2.withData.
     */
    override fun onSuccess(tagId: String, command: String, data: String) {
        module.webPromise?.resolve(
            BridgeResult2.withData(
                NfcCommandSendingResponse(
                    tagId = tagId,
                    command = command,
                    response = data
                )
            )
        )
    }

    override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
        super.onErrorCode(tagId, command, errorCode, e)
    }
}
