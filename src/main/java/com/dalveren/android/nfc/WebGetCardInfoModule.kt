/*
 * Serves a web bridge call with no input by sending the fixed "getCardInfo" command through the
 * NFC card reader. Results come back through a WebCommandCallback bound to this module, which
 * resolves its webPromise. An exception thrown while the command is built or started is resolved
 * right here as a code-1 result with empty tag id and response.
 */
package com.dalveren.android.nfc

import android.app.Activity
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.navigator.JsonModel
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.BridgeResult2

/**
 * Requests are typed as Unit, so the web caller's payload plays no part in the command.
 */
class WebGetCardInfoModule(
    context: Activity,
    nfcCommandSendingHandler: NfcCardReader
): BridgeModule<Unit, BridgeResult2<JsonModel>>(
    context,
    Unit::class.java,
    BridgeResult2::class.java as Class<BridgeResult2<JsonModel>>
) {

    /**
     * The constructor argument is kept as a property so onBridgeCalled can reach the reader.
     */
    val commandHandler = nfcCommandSendingHandler

    /**
     * Returns "getCardInfo" as the module name, the same string sent as the NFC command below.
     */
    override fun getModuleName(): String {
        return "getCardInfo"
    }

    override fun onBridgeCalled(request: Unit) {

        try {
            // Passing this module to WebCommandCallback ties the asynchronous result to this
            // module's webPromise.
            val cardInfoCommand = NfcCommand(
                intentFilter = NfcDefaults.FILTERS,
                techFilter = NfcDefaults.TECH_LISTS,
                command = "getCardInfo",
                callback = WebCommandCallback(this)
            )

            // The constructor accepts only an Activity, so casting the base context back to
            // Activity matches what was given.
            commandHandler.getCardInfo(
                context as Activity,
                cardInfoCommand
            )
        } catch (e: Exception) {
            // If setup throws, the result uses code 1 with an empty tag id and response, and the
            // exception message or an empty string.
            webPromise?.resolve(
                BridgeResult2(
                    1,
                    NfcCommandSendingResponse(
                        "","getCardInfo","",
                    ),
                    (e.message ?: "")
                )
            )
        }
    }
}
