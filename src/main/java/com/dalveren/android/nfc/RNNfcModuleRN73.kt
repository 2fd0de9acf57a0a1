/*
 * Exposes NFC features to React Native: checking whether NFC exists and is on, reading card info,
 * sending raw commands, and reading BNI and Brizzi cards. Each JS method checks for a current
 * activity, parses its JSON parameter where it has one, and hands the work to an injected reader
 * together with a callback that later resolves the promise with a DataResponse. Tag intents that
 * reach the host activity go to the tag manager through onNewIntent. The NFC check runs from
 * detectNfcSupport through an optional settings dialog to handleNfcStatus, which maps each adapter
 * state to a fixed result.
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
import com.dalveren.android.nfc.bni.module.BniModule
import com.dalveren.android.nfc.bni.protocol.BniRequest
import com.dalveren.android.nfc.bni.protocol.BniResponse
import com.dalveren.android.nfc.brizzi.BrizziRequest
import com.dalveren.android.nfc.brizzi.toCardRequest
import com.dalveren.nfc.NfcAdapterState
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcCommand
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.navigator.JsonModel
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse
import com.dalveren.react.sdkv2.util.JsonUtil2

@ReactModule(name = RNNfcModuleRN73.NAME)
class RNNfcModuleRN73(
  context: ReactApplicationContext,
  private val nfcConnectionHandler: NfcTagManager,
  private val nfcCommandSendingHandler: NfcCardReader,
  private val bniCardProvider: BniModule,
  private val brizziCardHandler: BrizziNfcReader
) : ReactBaseActivityResultModule<ModuleHelper>(context) {

  override fun getName() = NAME

  override fun initHelper(activity: ReactHostActivity?): ModuleHelper = ModuleHelper()

  /**
   * Resolves with the adapter's state. Exceptions thrown here, including JSON parse failures,
   * resolve an error that carries the exception text.
   */
  @ReactMethod
  fun detectNfcSupport(param: String, promise: Promise) {
    val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
    try {
      // The adapter lookup and the dialog both need the current activity, so without one the call
      // ends at once with a generic error.
      reactApplicationContext.currentActivity ?: run {
        callback.resolve(DataResponse.error())
        return
      }
      val request = JsonUtil2.fromJson(param, NfcDetectingRequest::class.java)

      // A null adapter means the device has no NFC; otherwise isEnabled decides between on and
      // off.
      val adapter = NfcAdapter.getDefaultAdapter(reactApplicationContext.currentActivity!!)
      val adapterState = if (adapter == null) {
        NfcAdapterState.NFC_NOT_SUPPORTED
      } else if (!adapter.isEnabled) {
        NfcAdapterState.NFC_SUPPORTED_BUT_OFF
      } else
        NfcAdapterState.NFC_SUPPORTED_AND_ON

      // The dialog is offered only when NFC is off and the request asks for it. For example, NFC
      // off with shouldTurnOnNfc false resolves code 2 at once.
      if (adapterState == NfcAdapterState.NFC_SUPPORTED_BUT_OFF
          && request.shouldTurnOnNfc)
        showNfcPopup(reactApplicationContext.currentActivity!!, callback)
      else
        handleNfcStatus(adapterState, callback)
    } catch (e: Exception) {
      callback.resolve(DataResponse.error(e.toString()))
    }
  }

  private fun showNfcPopup(
    context: Context,
    callback: PromiseCallback<DataResponse<JsonModel>>?
  ) {
    // A finishing or non-Activity context cannot host the dialog, so the call falls back to
    // reporting NFC as off (code 2).
    if (context is Activity && !context.isFinishing) {
      AlertDialog.Builder(context)
          .setMessage(R.string.sp_description_switch_on_nfc)
          .setPositiveButton(R.string.sp_settings) { _, _ ->
            onNfcPopupResponse(true, callback)
            // The promise is resolved with code 4 before the settings screen opens, so JS learns
            // only that the user went there, not whether NFC was turned on.
            context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
          }
          .setNegativeButton(R.string.sp_label_cancel) { _, _ ->
            onNfcPopupResponse(false, callback)
          }
          .setOnCancelListener {
            // Dismissing the dialog by back or an outside tap counts as a denial, so every way out
            // of the dialog settles the promise.
            onNfcPopupResponse(false, callback)
          }
          .show()
    } else {
      handleNfcStatus(NfcAdapterState.NFC_SUPPORTED_BUT_OFF, callback)
    }
  }

  private fun onNfcPopupResponse(
      userHadSetting: Boolean,
      callback: PromiseCallback<DataResponse<JsonModel>>?
  ) {
    handleNfcStatus(
        if (userHadSetting)
          NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS
        else
          NfcAdapterState.NFC_SUPPORTED_USER_DENIED,
        callback
    )
  }

  /**
   * Error codes are 1 for not supported, 2 for off, 3 for denied and 4 for settings opened; only
   * NFC_SUPPORTED_AND_ON is a success. A null callback makes every branch do nothing.
   */
  private fun handleNfcStatus(
      adapterState: NfcAdapterState,
      callback: PromiseCallback<DataResponse<JsonModel>>?
  ) {
    when (adapterState) {
      NfcAdapterState.NFC_SUPPORTED_AND_ON ->
        callback?.resolve(DataResponse.success())

      NfcAdapterState.NFC_NOT_SUPPORTED ->
        callback?.resolve(DataResponse.error(1, "Nfc is not supported"))

      NfcAdapterState.NFC_SUPPORTED_BUT_OFF ->
        callback?.resolve(DataResponse.error(2, "Nfc supported but currently off"))

      NfcAdapterState.NFC_SUPPORTED_USER_DENIED ->
        callback?.resolve(DataResponse.error(3, "User denied"))

      NfcAdapterState.NFC_SUPPORTED_USER_OPEN_SETTINGS ->
        callback?.resolve(DataResponse.error(4, "User opened device settings"))

      else -> {
        // Do nothing
      }
    }
  }

  /**
   * Tag discovery intents delivered to the host activity are passed to the tag manager, and null
   * intents are dropped.
   */
  override fun onNewIntent(intent: Intent?) {
    intent ?: return
    nfcConnectionHandler.onTagDiscovered(intent)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Do Nothing
  }

  /**
   * Uses NfcCommandCodeCallback, so reader errors that carry a code reach JS with that code.
   */
  @ReactMethod
  fun getCardInfo(promise: Promise) {
    val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
    try {
      reactApplicationContext.currentActivity ?: run {
        callback.resolve(DataResponse.error())
        return
      }

      val command = NfcCommand(
        intentFilter = NfcDefaults.FILTERS,
        techFilter = NfcDefaults.TECH_LISTS,
        command = "getCardInfo",
        callback = NfcCommandCodeCallback(callback)
      )
      nfcCommandSendingHandler.getCardInfo(
          reactApplicationContext.currentActivity!!,
          command)
    } catch (e: Exception) {
      callback.resolve(DataResponse.error(e.toString()))
    }
  }

  /**
   * Waits for a card tap and sends the parsed command. Unlike getCardInfo, coded errors here go
   * through NfcCallback's default handling.
   */
  @ReactMethod
  fun sendCommand(param: String, promise: Promise) {
    val callback = PromiseCallback<DataResponse<JsonModel>>(promise)
    try {
      reactApplicationContext.currentActivity ?: run {
        callback.resolve(DataResponse.error())
        return
      }
      val request = JsonUtil2.fromJson(param, NfcCommandSendingRequest::class.java)

      val command = NfcCommand(
        intentFilter = NfcDefaults.FILTERS,
        techFilter = NfcDefaults.TECH_LISTS,
        command = request.command,
        callback = NfcCommandCallback(callback)
      )

      nfcCommandSendingHandler.awaitCardTap(
          reactApplicationContext.currentActivity!!,
          command)
    } catch (e: Exception) {
      callback.resolve(DataResponse.error(e.toString()))
    }
  }

  @ReactMethod
  fun bniCard(param: String, promise: Promise) {
    val callback = PromiseCallback<DataResponse<BniResponse>>(promise)
    try {
      reactApplicationContext.currentActivity ?: run {
        callback.resolve(DataResponse.error())
        return
      }
      val request = JsonUtil2.fromJson(param, BniRequest::class.java)
      // The third argument is passed as null, and results come back through BniCardCallback.
      bniCardProvider.handle(
          reactApplicationContext.currentActivity!!,
          request,
          null,
          BniCardCallback(callback)
      )
    } catch (e: Exception) {
      callback.resolve(DataResponse.error(e.toString()))
    }
  }

  @ReactMethod
  fun brizziCard(param: String, promise: Promise) {
    // Error responses are serialised to JSON with NavigatorJson and passed to the promise
    // directly; the card read's result comes through BrizziCardCallback.
    try {
      reactApplicationContext.currentActivity ?: run {
        promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<JsonModel>()))
        return
      }

      val request = JsonUtil2.fromJson(param, BrizziRequest::class.java)

      brizziCardHandler.startCardRead(
          reactApplicationContext.currentActivity!!,
          request.toCardRequest(),
          BrizziCardCallback(PromiseCallback(promise))
      )
    } catch (e: Exception) {
      // Parse failures and failures starting the read are serialized the same way as the
      // missing-activity case.
      promise.resolve(NavigatorJson.gson.toJson(DataResponse.error<JsonModel>(e.toString())))
    }
  }

  companion object {
    /**
     * JS reaches this module under this name, through getName and the ReactModule annotation.
     */
    const val NAME = "GANfc"
  }
}
