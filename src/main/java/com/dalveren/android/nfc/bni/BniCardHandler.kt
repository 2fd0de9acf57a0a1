/*
 * Handles BNI card commands from the web bridge. handle checks that NFC is present and enabled,
 * then sends GET_CARD_INFO or UPDATE_BALANCE to the TapCash SDK in reader mode, and turns every
 * failure into a numeric status code. The companion's deliverResult sends that status to both the
 * web promise and the native callback, either of which may be null, and reportCardResult maps SDK
 * error codes onto it. BniCardCallback receives the balance-update outcome, builds a BniResponse
 * on success, and stops card reading on both paths.
 */
package com.dalveren.android.nfc.bni

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.text.TextUtils
import com.renreren.support.service.scheme.ErrorResult
import com.chinanetcenter.wcs.android.entity.ClientConfig
import com.dalveren.android.nfc.bni.module.BniCallback
import com.dalveren.android.nfc.bni.module.BniModule
import com.dalveren.android.nfc.bni.protocol.BniRequest
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.android.nfc.bni.protocol.BniUpdate
import com.dalveren.web.sdk.bridge.internal.BridgeResult2
import com.dalveren.web.sdk.bridge.internal.WebPromise
import id.co.braviria.tapcashgo.BniTapcashSDK
import id.co.braviria.tapcashgo.model.CardData

/**
 * BNI Card Reader plugin for Web Bridge
 */

class BniCardHandler : BniModule {

   companion object {
       @JvmStatic
       fun deliverResult(
           statusCode: Int,
           message: String,
           promise: WebPromise<BridgeResult2<BniResponse?>>?,
           callback: BniCallback?
       ) {
           // Both sinks get the status, so a caller that passes both sees it twice: once as a
           // resolved promise value and once through onError.
           promise?.resolve(BridgeResult2.of(statusCode, message))
           callback?.onError(statusCode, message)
       }

       @JvmStatic
       fun reportCardResult(
           handler: BniCardHandler,
           error: ErrorResult?,
           promise: WebPromise<BridgeResult2<BniResponse?>>?,
           callback: BniCallback?
       ) {
           // Maps TAPCASH01 through TAPCASH06 to statuses 4 through 9 and puts the code before the
           // message; for example, code "TAPCASH03" with message "x" gives status 6 and
           // "TAPCASH03: x". A null error or an unknown code falls to 11, and any missing code or
           // message prints as "null".
           val (statusCode, msg) = when (error?.code) {
               "TAPCASH01" -> 4 to ("TAPCASH01: " + error?.message)
               "TAPCASH02" -> 5 to ("TAPCASH02: " + error?.message)
               "TAPCASH03" -> 6 to ("TAPCASH03: " + error?.message)
               "TAPCASH04" -> 7 to ("TAPCASH04: " + error?.message)
               "TAPCASH05" -> 8 to ("TAPCASH05: " + error?.message)
               "TAPCASH06" -> 9 to ("TAPCASH06: " + error?.message)
               else -> 11 to ("SDK call failed: " + error?.code + ", " + error?.message)
           }
           deliverResult(statusCode, msg, promise, callback)
       }
   }

    override fun handle(
        context: Context,
        request: BniRequest?,
        promise: WebPromise<BridgeResult2<BniResponse?>>?,
        callback: BniCallback?
    ) {
        val adapter = NfcAdapter.getDefaultAdapter(context)
        // Status 3 is sent before the command is looked at, so even an invalid command gets this
        // status when NFC is off.
        if (adapter == null || !adapter.isEnabled) {
            deliverResult(3, "NFC is not available", promise, callback)
            return
        }

        // The catch also covers updateBalance and the Activity casts below. A context that is not
        // an Activity throws ClassCastException and ends as status 11.
        try {
            when (request?.command) {
                "GET_CARD_INFO" -> {
                    val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
                    // Reader mode is enabled only when the SDK has a readerCallback; if it is
                    // null, card reading still starts without it.
                    BniTapcashSDK.readerEnabled = true
                    val activity = context as Activity
                    if (nfcAdapter != null) {
                        BniTapcashSDK.readerCallback?.let {
                            nfcAdapter.enableReaderMode(
                                activity,
                                it,
                                NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                                null
                            )
                        }
                    }
                    // Mode 1 reads the card info
                    BniTapcashSDK(
                        context,
                        BniCardReader(context, this, promise, callback)
                    ).startCardReading(1)
                }

                "UPDATE_BALANCE" -> updateBalance(context, request, promise, callback)

                else -> {
                    // A null request also ends up here, giving status 1 with "Invalid command:
                    // null".
                    val message =
                        String.format("Invalid command: %s", request?.command)
                    deliverResult(1, message, promise, callback)
                }
            }
        } catch (e: Exception) {
            deliverResult(
                11,
                "SDK call failed: " + e.message,
                promise,
                callback
            )
        }
    }

    fun updateBalance(
        context: Context,
        request: BniRequest?,
        promise: WebPromise<BridgeResult2<BniResponse?>>?,
        callback: BniCallback?
    ) {
        // url, clientId, clientSecret and isLive must all be present; otherwise status 2 is sent
        // and ClientConfig is left unchanged.
        if (request == null ||
            TextUtils.isEmpty(request.url) ||
            TextUtils.isEmpty(request.clientId) ||
            TextUtils.isEmpty(request.clientSecret) ||
            request.isLive == null
        ) {
            deliverResult(2, "Missing parameters", promise, callback)
            return
        }

        // These values go into shared static config, so they stay set for later calls until
        // another update overwrites them.
        ClientConfig.url = request.url
        ClientConfig.clientId = request.clientId
        ClientConfig.clientSecret = request.clientSecret
        ClientConfig.isLive = request.isLive ?: false

        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        BniTapcashSDK.readerEnabled = true
        val activity = context as Activity
        if (nfcAdapter != null) {
            BniTapcashSDK.readerCallback?.let {
                nfcAdapter.enableReaderMode(
                    activity,
                    it,
                    NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                    null
                )
            }
        }
        // Mode 2 updates the card balance
        BniTapcashSDK(
            context,
            BniCardCallback(context, this, promise, callback)
        ).startCardReading(2)
    }

    class BniCardCallback(
        val context: Context,
        val handler: BniCardHandler,
        val promise: WebPromise<BridgeResult2<BniResponse?>>?,
        val callback: BniCallback?
    ) : BniTapcashSDK.TapcashListener {
        override fun onSuccess(cardResult: CardData?) {
            // A null or unsuccessful CardData is reported as status 11, not through
            // reportCardResult's code mapping.
            if (cardResult == null || !cardResult.isSuccess) {
                deliverResult(
                    11,
                    "SDK call failed: cardResult not successful",
                    promise,
                    callback
                )
            } else {
                val cardInfo = BniUpdate(
                    cardNumber = cardResult.cardNumber,
                    prevBalance = cardResult.previousBalance,
                    currentBalance = cardResult.currentBalance,
                    amount = cardResult.amount,
                    note = cardResult.transactionTime
                )
                val response = BniResponse(update = cardInfo)
                promise?.resolve(BridgeResult2.withData(response))
                callback?.onResponse(response)
            }
            // Reading stops after the result is delivered here, while onError stops it before
            // reporting.
            BniTapcashSDK.stopCardReading(context)
        }

        override fun onError(error: ErrorResult?) {
            BniTapcashSDK.stopCardReading(context)
            reportCardResult(handler, error, promise, callback)
        }
    }
}
