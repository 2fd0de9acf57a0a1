/*
 * Runs one card request. It parses the request's command string into a Command and passes the
 * intent, plus a callback built from owner and callback, to the matching service method. A command
 * string that matches no constant is reported through BrizziNfcReader.notifyError.
 */
package com.dalveren.nfc.brizzi

import android.content.Intent
import androidx.transition.u

class CommandRunnable(
        val request: BrizziCardRequest,
        val service: u,
        val intent: Intent?,
        val owner: BrizziNfcReader,
        val callback: BrizziCardListener?) : Runnable {
    override fun run() {
        try {
            val brizziHistoryCallback = BrizziHistoryCallback(owner, callback)
            // valueOf needs an exact, case-sensitive match, so "get_balance" throws
            // IllegalArgumentException.
            when (Command.valueOf(request.command)) {
                Command.GET_BALANCE -> service.c(intent, brizziHistoryCallback)
                Command.GET_HISTORY -> service.d(intent, brizziHistoryCallback)
                Command.UPDATE_BALANCE -> service.b(intent, request.reffNumber, brizziHistoryCallback)
                Command.GET_REVERSAL -> {
                    // For GET_REVERSAL, a BrizziCardResponseCallback is stored in the object's g
                    // field and then given its a value. A null or empty a throws instead, and any
                    // BriSdkException goes to the callback's b method.
                    val briSam = BrizziCardResponseCallback(owner, callback)
                    try {
                        val sdk = service.b as id.co.bri.sdk.d
                        sdk.g = briSam
                        val dataLoginModel = sdk.a
                        if (dataLoginModel == null || dataLoginModel.isEmpty()) {
                            throw androidx.cardview.a_2.a("20")
                        }
                        sdk.g.a(sdk.a)
                    } catch (e: id.co.bri.sdk.exception.BriSdkException) {
                        briSam.b(e)
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            // The listener receives null as its second argument and the exception's message.
            BrizziNfcReader.notifyError(callback, null, e.message)
        }
    }
}
