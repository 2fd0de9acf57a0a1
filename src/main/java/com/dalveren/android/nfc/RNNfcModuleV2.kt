/*
 * Exposes NFC operations to the React Native JS side: checking adapter support, prompting the user
 * to enable NFC, waiting for a tag, sending commands to a tapped card, and running BNI and Brizzi
 * card flows through injected handlers. Each bridge method follows the same order: it requires a
 * current Activity, parses the JSON parameter string into a request object, hands that to a
 * handler with a callback, and settles the JS promise from the callback. Tag intents delivered to
 * the host Activity reach the connection handler through onNewIntent, which is how a pending
 * requestTag call learns of a scanned tag. Failures never reject the promise; they resolve it with
 * an error-shaped response instead.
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
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcCallback
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.nfc.NfcConnectTagRequest
import com.dalveren.nfc.NfcConnectTagRequest.TagConnectionListener.TagEvent
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.brizzi.BrizziCardListener
import com.dalveren.nfc.brizzi.BrizziCardResponse
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import com.dalveren.react.sdk.util.BridgeJsonUtils

/**
 * Registered with React Native under NAME, so the JS side looks this module up as "GANfc" whatever
 * the Kotlin class is called. The caller supplies the four handlers, and every bridge call on this
 * instance shares them.
 */
@ReactModule(name = RNNfcModuleV2.NAME)
class RNNfcModuleV2(
    context: ReactApplicationContext,
    private val nfcConnectionHandler: NfcTagManager,
    private val nfcCommandSendingHandler: NfcCardReader,
    private val bniCardProvider: BniModule,
    private val brizziCardHandler: BrizziNfcReader
) : ReactBaseActivityResultModule<ModuleHelper>(context) {

    companion object {
        /**
         * Both the annotation and getName read this constant, so changing it changes the module
         * name that JS code must use.
         */
        const val NAME = "GANfc"
    }

    /**
     * Maps an adapter state onto a promise result: success when NFC is enabled, and error codes 1
     * to 4 for not supported, off, user declined the prompt, and user went to settings. Any other
     * state leaves the resolver untouched, so the caller's promise stays pending. A null resolver
     * makes every branch a no-op.
     */
    private fun handleNfcStatus(
        state: NfcAdapterState,
        nfcStateResponseHandler: PromiseResolver<DataResponse<JsonModel>>?
    ) {
        when (state) {
            NfcAdapterState.NFC_SUPPORTED_AND_ON ->
                nfcStateResponseHandler?.resolve(
                    DataResponse.success()
                )
            NfcAdapterState.NFC_NOT_SUPPORTED ->
                nfcStateResponseHandler?.resolve(
                    DataResponse.error(1, "Nfc is not supported")
                )
            NfcAdapterState.NFC_SUPPORTED_BUT_OFF ->
                nfcStateResponseHandler?.resolve(
                    DataResponse.error(2, "Nfc supported but currently off")
                )
            NfcAdapterState.NFC_SUPPORTED_USER_DENIED ->
                nfcStateResponseHandler?.resolve(
                    DataResponse.error(3, "User denied")
                )
            NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS ->
                nfcStateResponseHandler?.resolve(
                    DataResponse.error(4, "User opened device settings")
                )
            else -> { /* ignore */ }
        }
    }

    /**
     * Turns the dialog choice into a state so the popup result uses the same error codes as
     * detection. For example, choosing settings yields code 4, while Cancel or dismissing the
     * dialog yields code 3.
     */
    private fun onNfcPopupResponse(isOpenSettings: Boolean, nfcStateResponseHandler: PromiseResolver<DataResponse<JsonModel>>?) {
        val nfcActivityState =
            if (isOpenSettings) NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS
            else NfcAdapterState.NFC_SUPPORTED_USER_DENIED
        handleNfcStatus(nfcActivityState, nfcStateResponseHandler)
    }

    /**
     * Called only from detectNfcSupport, when NFC is present but off and the request asked for it
     * to be turned on.
     */
    private fun showNfcPopup(context: Context, nfcStateResponseHandler: PromiseResolver<DataResponse<JsonModel>>?) {
        // A finishing or non-Activity context shows no dialog and reports NFC as off.
        if (context is Activity && !context.isFinishing) {
            // The dialog needs an Activity context, which is why the check above is required. Each
            // of its buttons, and cancelling it, resolves the promise through onNfcPopupResponse.
            AlertDialog.Builder(context)
                .setMessage(R.string.sp_description_switch_on_nfc)
                .setPositiveButton(R.string.sp_settings) { _, _ ->
                    onNfcPopupResponse(true, nfcStateResponseHandler)
                    // The promise resolves with code 4 before the settings screen opens, so JS
                    // learns only that the user chose settings, not whether NFC ended up on. It
                    // must call detectNfcSupport again to find out.
                    context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                }.setNegativeButton(R.string.sp_label_cancel) { _, _ ->
                    onNfcPopupResponse(false, nfcStateResponseHandler)
                }.setOnCancelListener {
                    onNfcPopupResponse(false, nfcStateResponseHandler)
                }.show()
        } else {
            handleNfcStatus(NfcAdapterState.NFC_SUPPORTED_BUT_OFF, nfcStateResponseHandler)
        }
    }

    /**
     * Returns a fresh helper and does not use the host Activity.
     */
    override fun initHelper(activity: ReactHostActivity?): ModuleHelper {
        return ModuleHelper()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
    }

    /**
     * Tag-discovery intents reach the module here. Passing them to the connection handler is what
     * lets a waiting connectToNfcTag call complete; null intents are dropped.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent != null) {
            this.nfcConnectionHandler.onTagDiscovered(intent)
        }
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Runs a BNI card operation. The JSON in param is parsed into a BniRequest, and the promise
     * resolves with the handler's BniResponse on success, or with its error code and message on
     * failure.
     */
    @ReactMethod
    fun bniCard(param: String, promise: Promise) {
        val tempPromiseResolver = PromiseResolver<DataResponse<BniResponse>>(promise)
        try {
            // Without a foreground Activity no handler can be started, so the call resolves at
            // once with a bare error instead of waiting.
            if (reactApplicationContext.currentActivity == null) {
                tempPromiseResolver.resolve(DataResponse.error())
                return
            }
            // Parsing happens inside the try, so malformed JSON ends in the catch below and
            // resolves with the exception text.
            val requestObject = BridgeJsonUtils.fromJson(param, BniRequest::class.java)
            bniCardProvider.handle(
                reactApplicationContext.currentActivity!!,
                requestObject,
                null,
                object : BniCallback {
                    override fun onError(errorCode: Int, errorMessage: String) {
                        tempPromiseResolver.resolve(DataResponse.error(errorCode, errorMessage))
                    }

                    override fun onResponse(response: BniResponse) {
                        tempPromiseResolver.resolve(DataResponse.success(response))
                    }
                }
            )
        } catch (e: Exception) {
            // Errors thrown synchronously while starting the operation land here; errors found
            // later arrive through the callback instead.
            tempPromiseResolver.resolve(DataResponse.error(e.toString()))
        }
    }

    /**
     * Unlike the other methods, this one resolves the promise with a JSON string serialized by
     * NavigatorJson.gson rather than going through PromiseResolver, so the JS side receives text
     * that it must parse itself.
     */
    @ReactMethod
    fun brizziCard(param: String, promise: Promise) {
        try {
            if (reactApplicationContext.currentActivity == null) {
                promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<JsonModel>()))
                return
            }
            // toCardRequest converts the bridge request into the reader's own request type before
            // the read starts.
            val request = BridgeJsonUtils.fromJson(param, BrizziRequest::class.java)
            brizziCardHandler.startCardRead(
                reactApplicationContext.currentActivity!!,
                request.toCardRequest(),
                object : BrizziCardListener {
                    override fun onSuccess(response: BrizziCardResponse?) {
                        promise.resolve(NavigatorJson.gson.toJson(DataResponse.success(response)))
                    }
                    override fun onError(errorCode: Int?, errorMessage: String?) {
                        // Missing values from the reader are filled in so JS always gets both a
                        // code and a message: a null code becomes 1 and a null message becomes an
                        // empty string.
                        promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<BrizziCardResponse>(errorCode ?: 1, errorMessage ?: "")))
                    }
                }
            )
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<JsonModel>(e.toString())))
        }
    }

    /**
     * Waits for an NFC tag that matches the default filters and tech lists, then resolves with the
     * tag's id and tech list.
     */
    @ReactMethod
    fun connectToNfcTag(param: String, promise: Promise) {
        val tempPromiseResolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                tempPromiseResolver.resolve(DataResponse.error())
                return
            }
            val requestObject: NfcConnectToTagBridgeRequest =
                BridgeJsonUtils.fromJson(param, NfcConnectToTagBridgeRequest::class.java)
            // connectionAttemptTimeoutDuration is optional. When the JSON leaves it out,
            // Long.MAX_VALUE is passed, so the wait has no practical time limit.
            nfcConnectionHandler.requestTag(
                reactApplicationContext.currentActivity!!,
                NfcConnectTagRequest(
                    NfcDefaults.FILTERS,
                    NfcDefaults.TECH_LISTS,
                    requestObject.connectionAttemptTimeoutDuration ?: Long.MAX_VALUE,
                    object : NfcConnectTagRequest.TagConnectionListener {
                        override fun onTagEvent(tagResult: TagEvent) {
                            // Tag events come in two kinds. A detected tag resolves success with
                            // its tagId and techList; an error resolves with the cause's message,
                            // or with an empty string if the cause has none.
                            when (tagResult) {
                                is TagEvent.TagDetected -> tempPromiseResolver.resolve(
                                    DataResponse.success(
                                        NfcConnectToTagBridgeResponse(
                                            tagId = tagResult.tagId,
                                            techList = tagResult.techList
                                        )
                                    )
                                )
                                is TagEvent.TagError -> tempPromiseResolver.resolve(
                                    DataResponse.error(tagResult.cause.message ?: "")
                                )
                            }
                        }
                    }
                )
            )
        } catch (e: Exception) {
            tempPromiseResolver.resolve(DataResponse.error(e.toString()))
        }
    }

    /**
     * The JSON in param is parsed into an NfcDetectingRequest, whose shouldTurnOnNfc flag decides
     * whether an off adapter triggers the enable prompt.
     */
    @ReactMethod
    fun detectNfcSupport(param: String, promise: Promise) {
        val tempPromiseResolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                tempPromiseResolver.resolve(DataResponse.error())
                return
            }
            val requestObject: NfcDetectingRequest =
                BridgeJsonUtils.fromJson(param, NfcDetectingRequest::class.java)
            val context = reactApplicationContext.currentActivity!!
            val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
            // getDefaultAdapter returns null on devices without NFC hardware, so null is read as
            // not supported; otherwise isEnabled separates on from off. For example, a phone with
            // NFC disabled and shouldTurnOnNfc false resolves with error code 2 directly.
            val nfcActivityState =
                when {
                    nfcAdapter == null -> NfcAdapterState.NFC_NOT_SUPPORTED
                    nfcAdapter.isEnabled -> NfcAdapterState.NFC_SUPPORTED_AND_ON
                    else -> NfcAdapterState.NFC_SUPPORTED_BUT_OFF
                }

            // The prompt is shown only in the off case, and only when the request asks for it.
            // Devices where NFC is already on, or not supported at all, never see it.
            if (nfcActivityState == NfcAdapterState.NFC_SUPPORTED_BUT_OFF && requestObject.shouldTurnOnNfc) {
                showNfcPopup(reactApplicationContext.currentActivity!!, tempPromiseResolver)
            } else {
                handleNfcStatus(nfcActivityState, tempPromiseResolver)
            }
        } catch (e: Exception) {
            tempPromiseResolver.resolve(DataResponse.error(e.toString()))
        }
    }

    /**
     * Takes no JSON parameter. The command string is fixed to "getCardInfo" and sent through the
     * reader's getCardInfo entry point rather than awaitCardTap.
     */
    @ReactMethod
    fun getCardInfo(promise: Promise) {
        val tempPromiseResolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                tempPromiseResolver.resolve(DataResponse.error())
                return
            }
            nfcCommandSendingHandler.getCardInfo(
                reactApplicationContext.currentActivity!!,
                NfcCommand(
                    NfcDefaults.FILTERS,
                    NfcDefaults.TECH_LISTS,
                    "getCardInfo",
                    object : NfcCallback {
                        // The response echoes back the tag id and command reported by the reader,
                        // along with the raw data string.
                        override fun onSuccess(tagId: String, command: String, data: String) {
                            tempPromiseResolver.resolve(
                                DataResponse.success(
                                    NfcCommandSendingResponse(
                                        tagId = tagId,
                                        command = command,
                                        response = data
                                    )
                                )
                            )
                        }

                        // A plain failure carries no code of its own, so it is reported as code 1
                        // with an empty response and the exception message.
                        override fun onError(tagId: String, command: String, e: Exception) {
                            tempPromiseResolver.resolve(
                                DataResponse.error(
                                    1,
                                    NfcCommandSendingResponse(
                                        tagId = tagId,
                                        command = command,
                                        response = ""
                                    ),
                                    e.message ?: ""
                                )
                            )
                        }

                        // Failures that carry their own code pass it through unchanged, which lets
                        // JS tell them apart from the generic code 1.
                        override fun onErrorCode(tagId: String, command: String, errorCode: Int, e: Exception) {
                            tempPromiseResolver.resolve(
                                DataResponse.error(
                                    errorCode,
                                    NfcCommandSendingResponse(
                                        tagId = tagId,
                                        command = command,
                                        response = ""
                                    ),
                                    e.message ?: ""
                                )
                            )
                        }
                    }
                )
            )
        } catch (e: Exception) {
            tempPromiseResolver.resolve(DataResponse.error(e.toString()))
        }
    }

    /**
     * Waits for a card tap, sends it the command from the parsed NfcCommandSendingRequest, and
     * resolves with the card's reply.
     */
    @ReactMethod
    fun sendCommand(param: String, promise: Promise) {
        val tempPromiseResolver = PromiseResolver<DataResponse<JsonModel>>(promise)
        try {
            if (reactApplicationContext.currentActivity == null) {
                tempPromiseResolver.resolve(DataResponse.error())
                return
            }
            val requestObject: NfcCommandSendingRequest =
                BridgeJsonUtils.fromJson(param, NfcCommandSendingRequest::class.java)
            // Inside run, command refers to the request's field. Inside the callbacks below, the
            // parameter named command shadows it, so responses report the command the reader
            // passed back.
            requestObject.run {
                // Only onSuccess and onError are overridden here, unlike in getCardInfo;
                // onErrorCode keeps whatever behaviour NfcCallback gives it.
                nfcCommandSendingHandler.awaitCardTap(
                    reactApplicationContext.currentActivity!!,
                    NfcCommand(
                        NfcDefaults.FILTERS,
                        NfcDefaults.TECH_LISTS,
                        command,
                        object : NfcCallback {
                            override fun onSuccess(tagId: String, command: String, data: String) {
                                tempPromiseResolver.resolve(
                                    DataResponse.success(
                                        NfcCommandSendingResponse(
                                            tagId = tagId,
                                            command = command,
                                            response = data
                                        )
                                    )
                                )
                            }

                            override fun onError(tagId: String, command: String, e: Exception) {
                                tempPromiseResolver.resolve(
                                    DataResponse.error(
                                        1,
                                        NfcCommandSendingResponse(
                                            tagId = tagId,
                                            command = command,
                                            response = ""
                                        ),
                                        e.message ?: ""
                                    )
                                )
                            }
                        }
                    )
                )
            }
        } catch (e: Exception) {
            tempPromiseResolver.resolve(DataResponse.error(e.toString()))
        }
    }
}
