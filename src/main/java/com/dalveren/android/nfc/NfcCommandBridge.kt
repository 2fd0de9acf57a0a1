package com.dalveren.android.nfc

import android.app.Activity
import android.content.Intent
import com.dalveren.navigator.JsonModel
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.nfc.NfcTagManager
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

/**
 * Web bridge module "sendCommand": the web side of RNNfcModule.sendCommand. The card reader waits
 * for a card tap (on tagManager, the manager it was built on) and sends the request's command; the
 * answer reaches the page through WebCommandCallback.
 */
internal class NfcCommandBridge(
    context: Activity,
    val tagManager: NfcTagManager,
    val commandHandler: NfcCardReader
) : BridgeModule<NfcCommandSendingRequest, BridgeResult2<JsonModel>>(
    context,
    NfcCommandSendingRequest::class.java,
    BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>
) {

    override fun getModuleName(): String = "sendCommand"

    /**
     * The page's tag intents reach the bridges through the web bridge; the shared tag manager hears them here, as
     * RNNfcModule's onNewIntent hands them on for React pages.
     */
    override fun onNewIntent(intent: Intent) {
        tagManager.onTagDiscovered(intent)
    }

    override fun onBridgeCalled(request: NfcCommandSendingRequest?) {
        if (request == null) {
            webPromise?.resolve(BridgeResult2.of(-1, "Invalid empty command"))
            return
        }
        try {
            commandHandler.awaitCardTap(
                context as Activity,
                NfcCommand(NfcDefaults.FILTERS, NfcDefaults.TECH_LISTS, request.command, WebCommandCallback(this))
            )
        } catch (e: Exception) {
            webPromise?.resolve(
                BridgeResult2(1, NfcCommandSendingResponse("", request.command, ""), e.message ?: "")
            )
        }
    }
}
