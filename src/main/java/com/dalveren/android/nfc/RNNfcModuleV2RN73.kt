/*
 * Exposes NFC operations to React Native JavaScript: checking adapter support and state,
 * optionally asking the user to turn NFC on, waiting for a tag, reading card info, sending a
 * command, and running the BNI and Brizzi card flows through injected handlers. Each bridge method
 * first requires a current Activity, parses its JSON parameter with Gson, and builds a request
 * whose callback settles the JS promise. It then hands that request to the matching handler. Every
 * outcome, including failures and caught exceptions, is delivered by resolving the promise with a
 * DataResponse; no path here rejects it. Intents that reach the host activity through onNewIntent
 * are forwarded to the tag manager.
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
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.dalveren.android.nfc.bni.module.BniCallback
import com.dalveren.android.nfc.bni.module.BniModule
import com.dalveren.android.nfc.bni.protocol.BniRequest
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.android.nfc.brizzi.BrizziRequest
import com.dalveren.android.nfc.brizzi.toCardRequest
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcCallback
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.nfc.NfcConnectTagRequest
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.util.JsonUtil2

/**
 * Registered with React Native under NAME, so JavaScript reaches these methods through the module
 * called "GANfc".
 */
@ReactModule(name = RNNfcModuleV2RN73.NAME)
class RNNfcModuleV2RN73(
    context: ReactApplicationContext,
    private val nfcConnectionHandler: NfcTagManager,
    private val nfcCommandSendingHandler: NfcCardReader,
    private val bniCardProvider: BniModule,
    private val brizziCardHandler: BrizziNfcReader,
) : ReactBaseActivityResultModule<ModuleHelper>(context) {

    override fun getName() = NAME

    /**
     * Every host activity gets a fresh ModuleHelper with no per-activity setup.
     */
    override fun initHelper(activity: ReactHostActivity?) = ModuleHelper()

    /**
     * Maps an adapter state to one promise result: success only for NFC_SUPPORTED_AND_ON,
     * otherwise an error with code 1 (not supported), 2 (off), 3 (user denied) or 4 (user opened
     * settings). A null callback makes every branch a no-op.
     */
    private fun handleNfcStatus(
        status: NfcAdapterState,
        callback: PromiseCallback<DataResponse<JsonModel>>?
    ) {
        when (status) {
            NfcAdapterState.NFC_SUPPORTED_AND_ON -> {
                callback?.resolve(DataResponse.success())
            }

            NfcAdapterState.NFC_NOT_SUPPORTED -> {
                val errorMessage = "Nfc is not supported"
                callback?.resolve(
                    DataResponse.error(
                        1,
                        errorMessage
                    )
                )
            }

            NfcAdapterState.NFC_SUPPORTED_BUT_OFF -> {
                val errorMessage = "Nfc supported but currently off"
                callback?.resolve(
                    DataResponse.error(
                        2,
                        errorMessage
                    )
                )
            }

            NfcAdapterState.NFC_SUPPORTED_USER_DENIED -> {
                val errorMessage = "User denied"
                callback?.resolve(
                    DataResponse.error(
                        3,
                        errorMessage
                    )
                )
            }

            NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS -> {
                val errorMessage = "User opened device settings"
                callback?.resolve(
                    DataResponse.error(
                        4,
                        errorMessage
                    )
                )
            }
        }
    }

    /**
     * Turns the popup outcome into a status, so the JS side sees code 4 when the user chose
     * Settings and code 3 for cancel or dismissal.
     */
    private fun onNfcPopupResponse(
        openedSettings: Boolean,
        callback: PromiseCallback<DataResponse<JsonModel>>?
    ) {
        handleNfcStatus(
            if (openedSettings) NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS else NfcAdapterState.NFC_SUPPORTED_USER_DENIED,
            callback
        )
    }

    private fun showNfcPopup(
        context: Context,
        callback: PromiseCallback<DataResponse<JsonModel>>?
    ) {
        // The dialog needs a live Activity window. A finishing or non-Activity context shows
        // nothing and reports NFC as off.
        if (context is Activity && !context.isFinishing) {
            // Each of the three dialog exits resolves the callback once, so the promise is settled
            // however the user leaves the dialog.
            AlertDialog.Builder(context)
                .setMessage(R.string.sp_description_switch_on_nfc)
                .setPositiveButton(R.string.sp_settings) { _, _ ->
                    onNfcPopupResponse(true, callback)
                    // The promise has already been resolved with code 4 before settings open, so
                    // the result does not tell whether NFC was actually turned on afterwards.
                    context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }
                .setNegativeButton(R.string.sp_label_cancel) { _, _ ->
                    onNfcPopupResponse(false, callback)
                }
                .setOnCancelListener {
                    // Back press or an outside touch counts as a refusal, the same as the cancel
                    // button.
                    onNfcPopupResponse(false, callback)
                }
                .show()
        } else {
            // Without a usable Activity the prompt is skipped and the caller gets code 2, as if no
            // prompt had been asked for.
            handleNfcStatus(NfcAdapterState.NFC_SUPPORTED_BUT_OFF, callback)
        }
    }

    @ReactMethod
    fun bniCard(param: String, promise: Promise) {
        // The wrapper resolves the JS promise with a DataResponse carrying the BNI response.
        val callback = PromiseCallback<DataResponse<BniResponse>>(promise)
        try {
            // The card flow needs an Activity; without one the promise resolves with a bare error
            // and nothing else runs.
            if (reactApplicationContext.currentActivity == null) {
                callback.resolve(DataResponse.error())
                return
            }
            // A malformed param makes Gson throw, and the catch below reports it as an error
            // response carrying the exception text.
            val request = JsonUtil2.GSON.fromJson(param, BniRequest::class.java)
            bniCardProvider.handle(
                reactApplicationContext.currentActivity!!,
                request,
                null,
                object : BniCallback {
                    override fun onResponse(response: BniResponse) {
                        // A BNI response becomes the data of a success result.
                        callback.resolve(DataResponse.success(response))
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // The handler's own error code and message are passed to JavaScript
                        // unchanged.
                        callback.resolve(
                            DataResponse.error(
                                errorCode,
                                errorMessage
                            )
                        )
                    }
                })
        } catch (e: Exception) {
            callback.resolve(DataResponse.error(e.toString()))
        }
    }

    @ReactMethod
    fun brizziCard(param: String, promise: Promise) {
        // Unlike the other methods, this one resolves the promise with a JSON string made by
        // NavigatorJson.gson rather than going through PromiseCallback, so the JS side receives
        // serialized text.
        try {
            if (reactApplicationContext.currentActivity == null) {
                val response = DataResponse.error<DataResponse<BrizziCardResponse>>()
                promise.resolve(
                    NavigatorJson.gson.toJson(response)
                )
                return
            }
            // The bridge request is converted to the reader's card request with toCardRequest
            // before the read starts.
            val request = JsonUtil2.GSON.fromJson(param, BrizziRequest::class.java)
            brizziCardHandler.startCardRead(
                reactApplicationContext.currentActivity!!,
                request.toCardRequest(),
                // Card read results are passed back to the promise as JSON
                object : BrizziCardListener {
                    override fun onSuccess(cardResponse: BrizziCardResponse?) {
                        // A null card response still counts as success, just with no data
                        // attached.
                        val response = if (cardResponse != null) {
                            DataResponse.success(cardResponse)
                        } else {
                            DataResponse.success<BrizziCardResponse>()
                        }
                        promise.resolve(NavigatorJson.gson.toJson(response))
                    }

                    override fun onError(errorCode: Int?, errorMessage: String?) {
                        // With a code the error carries it; without one only the message is sent,
                        // and a null message becomes an empty string.
                        val response = if (errorCode != null) {
                            DataResponse.error<BrizziCardResponse>(errorCode, errorMessage ?: "")
                        } else {
                            DataResponse.error<BrizziCardResponse>(errorMessage ?: "")
                        }
                        promise.resolve(NavigatorJson.gson.toJson(response))
                    }
                }
            )
        } catch (e: Exception) {
            val response = DataResponse.error<DataResponse<BrizziCardResponse>>(e.toString())
            promise.resolve(
                NavigatorJson.gson.toJson(response)
            )
        }
    }

    @ReactMethod
    fun connectToNfcTag(param: String, promise: Promise) {
        val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                callback.resolve(DataResponse.error())
                return
            }
            // Only the optional timeout comes from the JS request; the intent and tech filters are
            // always the NfcDefaults values.
            val request = JsonUtil2.GSON.fromJson(param, NfcConnectToTagBridgeRequest::class.java)

            // A null connectionAttemptTimeoutDuration becomes Long.MAX_VALUE, so leaving it out of
            // the JSON means waiting with no practical limit.
            val connectTagRequest = NfcConnectTagRequest(
                intentFilter = NfcDefaults.FILTERS,
                techFilter = NfcDefaults.TECH_LISTS,
                connectionAttemptTimeoutDuration = request.connectionAttemptTimeoutDuration
                    ?: Long.MAX_VALUE,
                callback = object : NfcConnectTagRequest.TagConnectionListener {
                    override fun onTagEvent(result: NfcConnectTagRequest.TagConnectionListener.TagEvent) {
                        // A detected tag yields success with its id and tech list; a tag error
                        // yields an error whose message is the cause's message, or empty if it has
                        // none.
                        val response = when (result) {
                            is NfcConnectTagRequest.TagConnectionListener.TagEvent.TagDetected -> {
                                DataResponse.success<JsonModel>(
                                    NfcConnectToTagBridgeResponse(
                                        tagId = result.tagId,
                                        techList = result.techList
                                    )
                                )
                            }

                            is NfcConnectTagRequest.TagConnectionListener.TagEvent.TagError -> {
                                DataResponse.error<JsonModel>(
                                    result.cause.message ?: ""
                                )
                            }
                        }
                        callback.resolve(response)
                    }
                },
            )

            // The request is registered with the tag manager, and the promise stays pending until
            // the listener fires.
            nfcConnectionHandler.requestTag(
                reactApplicationContext.currentActivity!!,
                connectTagRequest
            )
        } catch (e: Exception) {
            callback.resolve(DataResponse.error(e.toString()))
        }
    }

    @ReactMethod
    fun detectNfcSupport(param: String, promise: Promise) {
        val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                callback.resolve(DataResponse.error())
                return
            }
            // The request is parsed before the adapter is checked, so a bad param fails even on a
            // device without NFC.
            val request = JsonUtil2.GSON.fromJson(param, NfcDetectingRequest::class.java)

            // A null default adapter means the device has no NFC hardware, which is reported as
            // code 1.
            val adapter = NfcAdapter.getDefaultAdapter(reactApplicationContext.currentActivity!!)
            val status = if (adapter == null) {
                NfcAdapterState.NFC_NOT_SUPPORTED
            } else {
                if (adapter.isEnabled) {
                    NfcAdapterState.NFC_SUPPORTED_AND_ON
                } else {
                    NfcAdapterState.NFC_SUPPORTED_BUT_OFF
                }
            }

            // The popup is shown only when NFC is present but off and the caller set
            // shouldTurnOnNfc. For example, a disabled adapter with shouldTurnOnNfc true opens the
            // dialog, and tapping Settings resolves code 4; with the flag false the result is code
            // 2 at once.
            if (status == NfcAdapterState.NFC_SUPPORTED_BUT_OFF && request.shouldTurnOnNfc) {
                showNfcPopup(
                    reactApplicationContext.currentActivity!!,
                    callback
                )
            } else {
                handleNfcStatus(
                    status,
                    callback
                )
            }
        } catch (e: Exception) {
            val response = DataResponse.error<JsonModel>(e.toString())
            callback.resolve(response)
        }
    }

    @ReactMethod
    fun getCardInfo(promise: Promise) {
        val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                callback.resolve(DataResponse.error())
                return
            }

            val cardInfoCommand = NfcCommand(
                intentFilter = NfcDefaults.FILTERS,
                techFilter = NfcDefaults.TECH_LISTS,
                command = "getCardInfo",
                callback = object : NfcCallback {
                    // A plain error is reported with code 1. The payload keeps the tag id and
                    // command but leaves the response empty.
                    override fun onError(tagId: String, command: String, e: Exception) {
                        val response = DataResponse.error<JsonModel>(
                            1,
                            NfcCommandSendingResponse(
                                tagId, command, ""
                            ),
                            e.message ?: ""
                        )
                        callback.resolve(response)
                    }

                    // The card's reply string goes into the response field alongside the tag id
                    // and command that produced it.
                    override fun onSuccess(tagId: String, command: String, data: String) {
                        val response = DataResponse.success<JsonModel>(
                            NfcCommandSendingResponse(
                                tagId = tagId,
                                command = command,
                                response = data
                            )
                        )
                        callback.resolve(response)
                    }

                    // Here the reader's own error code is passed through, unlike onError, which
                    // always uses code 1.
                    override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
                        val response = DataResponse.error<JsonModel>(
                            errorCode,
                            NfcCommandSendingResponse(
                                tagId, command, ""
                            ),
                            e.message ?: ""
                        )
                        callback.resolve(response)
                    }
                }
            )

            // The reader is given the current Activity and the command, and one of the callbacks
            // above settles the promise.
            nfcCommandSendingHandler.getCardInfo(
                reactApplicationContext.currentActivity!!,
                cardInfoCommand
            )
        } catch (e: Exception) {
            callback.resolve(DataResponse.error(e.toString()))
        }
    }

    @ReactMethod
    fun sendCommand(param: String, promise: Promise) {
        val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                callback.resolve(DataResponse.error())
                return
            }

            // The command string to send comes from the JS request, while the filters are still
            // the NfcDefaults values.
            val request = JsonUtil2.GSON.fromJson(param, NfcCommandSendingRequest::class.java)

            val cardInfoCommand = NfcCommand(
                intentFilter = NfcDefaults.FILTERS,
                techFilter = NfcDefaults.TECH_LISTS,
                command = request.command,
                callback = object : NfcCallback {
                    // As in getCardInfo, a plain error becomes code 1 with the tag id and command
                    // but an empty response.
                    override fun onError(tagId: String, command: String, e: Exception) {
                        val response = DataResponse.error<JsonModel>(
                            1,
                            NfcCommandSendingResponse(
                                tagId, command, ""
                            ),
                            e.message ?: ""
                        )
                        callback.resolve(response)
                    }

                    override fun onSuccess(tagId: String, command: String, data: String) {
                        val response = DataResponse.success<JsonModel>(
                            NfcCommandSendingResponse(
                                tagId = tagId,
                                command = command,
                                response = data
                            )
                        )
                        callback.resolve(response)
                    }

                    override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
                        super.onErrorCode(tagId, command, errorCode, e)
                    }
                }
            )

            // Goes through awaitCardTap rather than getCardInfo, so the command is handed to the
            // reader to run when a card is tapped.
            nfcCommandSendingHandler.awaitCardTap(
                reactApplicationContext.currentActivity!!,
                cardInfoCommand
            )
        } catch (e: Exception) {
            callback.resolve(DataResponse.error(e.toString()))
        }
    }

    /**
     * Activity results are ignored; no method here starts an activity for a result, and the NFC
     * settings screen is opened with startActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * Each non-null intent delivered to the host activity is passed to the tag manager without any
     * check of its action here; null intents are dropped.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            nfcConnectionHandler.onTagDiscovered(intent)
        }
    }


    companion object {
        const val NAME = "GANfc"
    }
}
