/*
 * Exposes NFC card operations to React Native: each bridge method parses its JSON argument, needs
 * a current activity, and hands the work to one of the injected readers along with a callback that
 * later resolves the JS promise with a DataResponse. If there is no activity, the promise resolves
 * with a bare DataResponse.error() and no reader is called. If an exception is thrown
 * synchronously, it resolves with the exception text. New intents from the host activity go to the
 * tag manager. NFC support detection can show a dialog whose buttons choose the final status code.
 */
package com.dalveren.android.nfc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import com.beeasy.toppay.R
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.android.nfc.bni.module.BniCallback
import com.dalveren.android.nfc.bni.module.BniModule
import com.dalveren.android.nfc.bni.protocol.BniRequest
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.android.nfc.brizzi.BrizziRequest
import com.dalveren.android.nfc.brizzi.toCardRequest
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcAdapterState.*
import com.dalveren.nfc.NfcCallback
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * The module receives its four handlers through the constructor and keeps no per-call state, so
 * each call's promise is held only by the callback object created for that call.
 */
@ReactModule(name = RNNfcModule.NAME)
class RNNfcModule(
    context: ReactApplicationContext,
    private val nfcConnectionHandler: NfcTagManager,
    private val nfcCommandSendingHandler: NfcCardReader,
    private val bniCardProvider: BniModule,
    private val brizziCardHandler: BrizziNfcReader
) : ReactBaseActivityResultModule<ModuleHelper>(context) {

    /**
     * Returns a new ModuleHelper each time and ignores the activity passed in.
     */
    override fun initHelper(activity: ReactHostActivity?): ModuleHelper {
        return ModuleHelper()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Intentionally ignored here
    }

    /**
     * Each non-null intent delivered to the host activity is forwarded to
     * nfcConnectionHandler.onTagDiscovered. A null intent is dropped.
     */
    override fun onNewIntent(intent: Intent?) {
        intent?.let {
            nfcConnectionHandler.onTagDiscovered(it)
        }
    }

    @ReactMethod
    fun bniCard(param: String, promise: Promise) {
        // The resolver wraps the promise. It is resolved here on failure, or later by
        // BniCardCallback once bniCardProvider answers.
        val resolver = PromiseResolver<DataResponse<BniResponse>>(promise)
        try {
            // With no current activity, the elvis branch resolves an error without a message, and
            // bniCardProvider is never called.
            reactApplicationContext.currentActivity?.let {
                val request = BridgeJsonUtils.fromJson(param, BniRequest::class.java)
                bniCardProvider.handle(
                    it,
                    request,
                    null,
                    BniCardCallback(
                        resolver
                    )
                )
            } ?: resolver.resolve(DataResponse.error())
        } catch (exception: Exception) {
            // This catches failures from parsing the JSON in fromJson and anything thrown
            // synchronously by handle. toString() gives the exception class name followed by its
            // message.
            resolver.resolve(DataResponse.error(exception.toString()))
        }
    }

    @ReactMethod
    fun brizziCard(param: String, promise: Promise) {
        // Unlike the other methods, this one resolves the raw Promise with a JSON string built by
        // NavigatorJson.gson, both here and in BrizziCardCallback.
        try {
            reactApplicationContext.currentActivity?.let {
                val request = BridgeJsonUtils.fromJson(param, BrizziRequest::class.java)
                // The parsed BrizziRequest is turned into the reader's request type with
                // toCardRequest before the read starts.
                brizziCardHandler.startCardRead(it, request.toCardRequest(), BrizziCardCallback(promise))
            } ?: promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<DataResponse<*>>()))
        } catch (exception: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<DataResponse<*>>(exception.toString())))
        }
    }

    @ReactMethod
    fun detectNfcSupport(param: String, promise: Promise) {
        val resolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            reactApplicationContext.currentActivity?.let {
                val request = BridgeJsonUtils.fromJson(param, NfcDetectingRequest::class.java)
                // The adapter state is classified as follows: a null adapter means not supported,
                // an enabled adapter means on, and anything else means off. The two USER_* states
                // never come from here; only the popup produces them.
                val nfcStatus = NfcAdapter.getDefaultAdapter(it).let { adapter ->
                    when {
                        adapter == null -> NFC_NOT_SUPPORTED
                        adapter.isEnabled -> NFC_SUPPORTED_AND_ON
                        else -> NFC_SUPPORTED_BUT_OFF
                    }
                }

                // The dialog is shown only when NFC is off and the caller asked for it to be
                // turned on. For example, NFC off with shouldTurnOnNfc false resolves code 2 at
                // once.
                if (nfcStatus == NFC_SUPPORTED_BUT_OFF && request.shouldTurnOnNfc) {
                    showNfcPopup(reactApplicationContext.currentActivity!!, resolver)
                } else {
                    handleNfcStatus(nfcStatus, resolver)
                }

            } ?: resolver.resolve(DataResponse.error())
        } catch (exception: Exception) {
            resolver.resolve(DataResponse.error(exception.toString()))
        }
    }

    @ReactMethod
    fun getCardInfo(promise: Promise) {
        val resolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            reactApplicationContext.currentActivity?.let {
                // Uses the fixed command string "getCardInfo" and the NfcDefaults filters and tech
                // lists. The result arrives through GetCardInfoCallback.
                nfcCommandSendingHandler.getCardInfo(it, NfcCommand(NfcDefaults.FILTERS, NfcDefaults.TECH_LISTS, "getCardInfo", GetCardInfoCallback(resolver)))
            } ?: resolver.resolve(DataResponse.error())
        } catch (exception: Exception) {
            resolver.resolve(DataResponse.error(exception.toString()))
        }
    }

    @ReactMethod
    fun sendCommand(param: String, promise: Promise) {
        val resolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            reactApplicationContext.currentActivity?.let {
                val request = BridgeJsonUtils.fromJson(param, NfcCommandSendingRequest::class.java)
                // Waits for a card tap and then sends request.command. The reply or failure
                // arrives through SendCommandCallback.
                nfcCommandSendingHandler.awaitCardTap(
                    it,
                    NfcCommand(
                        NfcDefaults.FILTERS,
                        NfcDefaults.TECH_LISTS,
                        request.command,
                        SendCommandCallback(resolver)
                    )
                )
            } ?: resolver.resolve(DataResponse.error())
        } catch (exception: Exception) {
            resolver.resolve(DataResponse.error(exception.toString()))
        }
    }

    /**
     * Maps each adapter state to a response: success for on, and error codes 1 (not supported), 2
     * (off), 3 (user denied) and 4 (opened settings). A null promise means nothing is resolved.
     */
    private fun handleNfcStatus(nfcAdapterState: NfcAdapterState, promise: PromiseResolver<DataResponse<JsonModel>>?) {
        when (nfcAdapterState) {
            NFC_SUPPORTED_AND_ON -> promise?.resolve(DataResponse.success())
            NFC_SUPPORTED_BUT_OFF -> promise?.resolve(DataResponse.error(2, "Nfc supported but currently off"))
            NFC_NOT_SUPPORTED -> promise?.resolve(DataResponse.error(1, "Nfc is not supported"))
            NFC_SUPPORTED_USER_DENIED -> promise?.resolve(DataResponse.error(3, "User denied"))
            NFC_SUPPORTED_USER_OPEN_SETTINGS -> promise?.resolve(DataResponse.error(4, "User opened device settings"))
        }
    }

    /**
     * The dialog is shown only for a live, non-finishing Activity. Otherwise the call falls back
     * to code 2, as if no popup had been requested. Each dialog path resolves the promise once:
     * the settings button gives 4, and the cancel button or a cancel gives 3.
     */
    private fun showNfcPopup(context: Context, promise: PromiseResolver<DataResponse<JsonModel>>?) {
        if (context is Activity && !context.isFinishing) {
            AlertDialog.Builder(context)
                .setMessage(R.string.sp_description_switch_on_nfc)
                .setPositiveButton(R.string.sp_settings) { _, _ ->
                    onNfcPopupResponse(true, promise)
                    // The promise has already resolved with code 4 before the settings screen
                    // opens, so whatever the user then does in settings is not reported and the
                    // NFC state is not checked again.
                    context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(R.string.sp_label_cancel) { _, _ ->
                    onNfcPopupResponse(false, promise)
                }
                .setOnCancelListener {
                    // Covers dismissals that do not go through a button, such as back or touching
                    // outside, so the promise is still resolved with code 3.
                    onNfcPopupResponse(false, promise)
                }
                .show()
        } else {
            handleNfcStatus(NFC_SUPPORTED_BUT_OFF, promise)
        }
    }

    private fun onNfcPopupResponse(userOpenSettings: Boolean, promise: PromiseResolver<DataResponse<JsonModel>>?) {
        handleNfcStatus(if (userOpenSettings) NFC_SUPPORTED_USER_OPEN_SETTINGS else NFC_SUPPORTED_USER_DENIED, promise)
    }

    companion object {
        const val NAME: String = "GANfc"

        /**
         * The NFC popup's cancel button (NfcDialogClickListener kind 0): resolves code 3, "User
         * denied", as the popup's own cancel handler does.
         */
        @JvmStatic
        fun onNfcPopupDenied(
            module: RNNfcModule,
            promise: PromiseResolver2<DataResponse<JsonModel>>?,
            dialog: android.content.DialogInterface?,
            which: Int
        ) {
            promise?.resolve(DataResponse.error(3, "User denied"))
        }
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Turns the callbacks from bniCardProvider into responses: a response becomes a success
     * wrapping it, and an error passes its code and message through unchanged.
     */
    private class BniCardCallback(private val resolver: PromiseResolver<DataResponse<BniResponse>>) : BniCallback {
        override fun onResponse(response: BniResponse) {
            resolver.resolve(DataResponse.success(response))
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            resolver.resolve(DataResponse.error(errorCode, errorMessage))
        }
    }

    /**
     * Missing values get defaults. For example, onError(null, null) resolves error code 1 with an
     * empty message.
     */
    private class BrizziCardCallback(private val promise: Promise) : BrizziCardListener {
        override fun onSuccess(response: BrizziCardResponse?) {
            promise.resolve(NavigatorJson.gson.toJson(DataResponse.success(response)))
        }

        override fun onError(code: Int?, message: String?) {
            promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<BrizziCardResponse>(code ?: 1, message ?: "")))
        }
    }


    /**
     * On success it wraps tagId, command and the returned data. Both error paths keep the tagId
     * and command, leave the data empty, and use e.message, or an empty string if that is null.
     */
    private class GetCardInfoCallback(
        private val resolver: PromiseResolver<DataResponse<JsonModel>>
    ) : NfcCallback {

        override fun onSuccess(tagId: String, command: String, data: String) {
            resolver.resolve(DataResponse.success(NfcCommandSendingResponse(tagId, command, data)))
        }

        /**
         * A plain error always uses code 1. onErrorCode below passes on the code supplied by the
         * reader instead.
         */
        override fun onError(tagId: String, command: String, e: Exception) {
            resolver.resolve(
                DataResponse.error(
                    1,
                    NfcCommandSendingResponse(tagId, command, ""),
                    e.message.orEmpty()
                )
            )
        }

        override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
            resolver.resolve(
                DataResponse.error(
                    errorCode,
                    NfcCommandSendingResponse(tagId, command, ""),
                    e.message.orEmpty()
                )
            )
        }
    }

    /**
     * The success and plain-error handling match GetCardInfoCallback, with code 1 on error. This
     * class defines no onErrorCode of its own.
     */
    private class SendCommandCallback(
        private val resolver: PromiseResolver<DataResponse<JsonModel>>
    ) : NfcCallback {

        override fun onSuccess(tagId: String, command: String, data: String) {
            resolver.resolve(DataResponse.success(NfcCommandSendingResponse(tagId, command, data)))
        }

        override fun onError(tagId: String, command: String, e: Exception) {
            resolver.resolve(
                DataResponse.error(
                    1,
                    NfcCommandSendingResponse(tagId, command, ""),
                    e.message.orEmpty()
                )
            )
        }
    }
}
