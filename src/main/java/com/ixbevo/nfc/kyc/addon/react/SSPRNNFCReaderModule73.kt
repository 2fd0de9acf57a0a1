/*
 * Bridges NFC identity-card reading from an NfcCardProvider to React Native JavaScript, registered
 * under the name "SPPNFCReader". detectNFCAvailable turns the provider's ResultCode into a
 * Gson-serialized ApiResult string. readICCardInfo validates the caller, decodes a JSON request
 * and settles a PromiseCallback from the NfcReadCallback, pushing a progress event while the card
 * is being read. The activity that last called readICCardInfo is kept in activityRef, and
 * onNewIntent, onHostResume and onHostPause reach the provider only while that activity is
 * current. Every failure path resolves with an error code instead of rejecting.
 */
package com.ixbevo.nfc.kyc.addon.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.modules.core.DeviceEventManagerModule
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.ixbevo.nfc.kyc.addon.NfcCardProvider
import com.ixbevo.nfc.kyc.addon.NfcReadCallback
import com.ixbevo.nfc.kyc.addon.proto.DetectNfcResponse
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoResponse
import java.lang.ref.WeakReference

@ReactModule(name = SSPRNNFCReaderModule73.NAME)
class SSPRNNFCReaderModule73(
  reactContext: ReactApplicationContext,
  private val mProvider: NfcCardProvider,
) : ReactBaseActivityResultModule<ModuleHelper>(reactContext) {
  private val reactContext = reactContext
  /**
   * Set only in readICCardInfo and held weakly, so a destroyed activity can still be collected.
   * Until a read has been requested it is null, and the lifecycle hooks then skip the provider
   * entirely.
   */
  private var activityRef: WeakReference<Activity>? = null

  override fun getName(): String = NAME

  override fun initHelper(activity: ReactHostActivity?): ModuleHelper = ModuleHelper()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Do nothing
  }

  /**
   * The provider receives the intent only when the current activity matches the one bound by
   * readICCardInfo.
   */
  override fun onNewIntent(intent: Intent?) {
    if (isActivityValid()) {
      mProvider.handleIntent(currentActivity!!, intent)
    }
  }

  /**
   * super runs before the provider starts; onHostPause follows the same order with stop, keeping
   * start and stop on the one bound activity.
   */
  override fun onHostResume() {
    super.onHostResume()
    if (isActivityValid()) {
      mProvider.start(currentActivity!!)
    }
  }

  override fun onHostPause() {
    super.onHostPause()
    if (isActivityValid()) {
      mProvider.stop(currentActivity!!)
    }
  }

  /**
   * The promise receives a JSON string. Example: ERROR_CODE_UN_SUPPORT_NFC becomes a failure with
   * code 2 and an empty message, and any ResultCode without its own branch falls through to code
   * 7.
   */
  @ReactMethod
  fun detectNFCAvailable(promise: Promise) {
    val activity = currentActivity
    if (activity == null) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(2001, "Activity is null")))
      return
    }
    val result = mProvider.checkNfcAvailable(activity)
    when (result) {
      ResultCode.NFC_IS_AVAILABLE -> promise.resolve(
        NavigatorJson.gson.toJson(
          ApiResult.successWithData(
            DetectNfcResponse(true)
          )
        )
      )
      ResultCode.ERROR_CODE_UN_SUPPORT_NFC -> promise.resolve(
        NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(2, ""))
      )
      ResultCode.NFC_IS_OFF -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(11, "")))
      // Any other state is reported as a generic NFC error
      else -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(7, "")))
    }
  }

  @ReactMethod
  fun readICCardInfo(
    reactTag: Int,
    json: String?,
    promise: Promise,
  ) {
    val promiseResolver = PromiseCallback<ApiResult<ReadICCardInfoResponse>>(promise)
    val activity = currentActivity
    if (activity == null) {
      promiseResolver.resolve(ApiResult.failureWithCode(2001, "Activity is null"))
      return
    }
    // Recorded before the reactTag check, so even a call rejected with 2002 rebinds the lifecycle
    // hooks to this activity.
    activityRef = WeakReference(activity)

    // Returns before any parsing or provider call when the tag does not match, leaving the promise
    // settled with code 2002.
    if (!isMatchingReactTag(reactTag)) {
      promiseResolver.resolve(ApiResult.failureWithCode(2002, "reactTag not match"))
      return
    }

    try {
      val request = JsonUtil2.fromJson(json, ReadICCardInfoRequest::class.java)
      // A null decode result is reported as 2003 with an empty message. A decode that throws
      // reaches the catch below, which also reports 2003 but with the exception's message.
      if (request == null) {
        promiseResolver.resolve(ApiResult.failureWithCode(2003, ""))
        return
      }
      request
        .let { readRequest ->
          mProvider.readICCardInfo(activity, readRequest, object : NfcReadCallback {
            // Emitted on "didReceiveAppEvent" as a serialized JSON string rather than a map, with
            // a type property that identifies this progress event.
            override fun onReading() {
              reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
                "didReceiveAppEvent", JsonObject().apply {
                  addProperty("type", "SPPNFCReader_readICCardInfo_onReading")
                }.toString()
              )
            }

            // The card data string is wrapped as received, and onError forwards the provider's
            // code and message as they are.
            override fun onSuccess(data: String) {
              promiseResolver.resolve(ApiResult.successWithData(ReadICCardInfoResponse(data)))
            }

            override fun onError(errorCode: Int, errorMsg: String) {
              promiseResolver.resolve(ApiResult.failureWithCode(errorCode, errorMsg))
            }

          })
        }
    } catch (e: Exception) {
      promiseResolver.resolve(ApiResult.failureWithCode(2003, e.message ?: ""))
    }
  }

  // The provider is only driven for the activity that started the card read
  private fun isActivityValid(): Boolean = currentActivity != null && activityRef?.get() == currentActivity

  companion object {
    /**
     * JavaScript resolves the module by this string, not by the class name.
     */
    const val NAME = "SPPNFCReader"
  }
}
