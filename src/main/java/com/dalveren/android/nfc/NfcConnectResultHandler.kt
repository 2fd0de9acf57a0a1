/*
 * Turns the tag manager's connection event into the web page's bridge result: a detected tag
 * resolves with its id and tech list, and an error resolves with code 1.
 */
package com.dalveren.android.nfc

import com.dalveren.nfc.NfcConnectTagRequest.TagConnectionListener
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

class NfcConnectResultHandler(val bridge: NfcConnectToTagBridge) : TagConnectionListener {

    /**
     * Forwards the tag connection result to the web page.
     */
    override fun onTagEvent(result: TagConnectionListener.TagEvent) {
        bridge.webPromise?.resolve(
            when (result) {
                is TagConnectionListener.TagEvent.TagDetected ->
                    BridgeResult2.withData(NfcConnectToTagBridgeResponse(result.tagId, result.techList))
                is TagConnectionListener.TagEvent.TagError -> {
                    // An exception without a message is sent with an empty message string.
                    BridgeResult2.of(1, result.cause.message ?: "")
                }
            }
        )
    }
}
