/*
 * Exposes NFC identity-card reading to React Native JavaScript under the module name
 * "SPPNFCReader" and hands the actual work to an NfcCardProvider. detectNFCAvailable maps the
 * provider's ResultCode onto a Gson-serialized ApiResult. readICCardInfo parses a JSON request,
 * starts a read and settles the promise from the NfcReadCallback, emitting a progress event while
 * reading. It also records the calling activity in activityRef, and the resume, pause and
 * new-intent hooks drive the provider only while the current activity is that same one. Failures
 * are reported through resolve with an error code, never through reject.
 */
package com.ixbevo.nfc.kyc.addon.react

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.zenrador.ekyc.nfc.build_in.model.ResultCode
import com.google.gson.JsonObject
import com.dalveren.addon.common.ApiResult
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseActivityResultModule
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.ixbevo.nfc.kyc.addon.NfcCardProvider
import com.ixbevo.nfc.kyc.addon.NfcReadCallback
import com.ixbevo.nfc.kyc.addon.proto.DetectNfcResponse
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoRequest
import com.ixbevo.nfc.kyc.addon.proto.ReadICCardInfoResponse
import java.lang.ref.WeakReference

@ReactModule(name = SSPRNNFCReaderModule.NAME)
class SSPRNNFCReaderModule(reactContext: ReactApplicationContext, private val mProvider: NfcCardProvider) :
  ReactBaseActivityResultModule<ModuleHelper>(reactContext) {
  private val reactContext = reactContext
  /**
   * Written only by readICCardInfo and held weakly, so the module does not keep the activity from
   * being collected. While it is null, isActivityValid is false and every lifecycle hook below
   * leaves the provider alone.
   */
  private var activityRef: WeakReference<Activity>? = null

  override fun getName(): String = NAME

  override fun initHelper(activity: ReactHostActivity?): ModuleHelper = ModuleHelper()

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Do nothing
  }

  /**
   * Hands the incoming intent to the provider, but only while the current activity is the one
   * recorded by the last readICCardInfo call.
   */
  override fun onNewIntent(intent: Intent?) {
    if (isActivityValid()) {
      mProvider.handleIntent(currentActivity!!, intent)
    }
  }

  /**
   * super runs first, then the provider starts on the bound activity; onHostPause mirrors this
   * with stop, so start and stop are paired on the same activity.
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
   * Resolves with a JSON string rather than an object. For example, a provider result of
   * NFC_IS_OFF gives a failure with code 11 and an empty message, and any ResultCode not listed
   * gives code 7.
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
      ResultCode.NFC_IS_AVAILABLE -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(DetectNfcResponse(true))))
      ResultCode.ERROR_CODE_UN_SUPPORT_NFC -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(2, "")))
      ResultCode.NFC_IS_OFF -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(11, "")))
      // Any other state is reported as a generic NFC error
      else -> promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithCode<DetectNfcResponse>(7, "")))
    }
  }

  @ReactMethod
  fun readICCardInfo(
    reactTag: Int,
    json: String?,
    promise: Promise
  ) {
    val promiseResolver = PromiseResolver2<ApiResult<ReadICCardInfoResponse>>(promise)
    val activity = currentActivity
    if (activity == null) {
      promiseResolver.resolve(ApiResult.failureWithCode(2001, "Activity is null"))
      return
    }
    // Stored before the reactTag check, so a call that then fails the tag match still binds the
    // lifecycle hooks to this activity.
    activityRef = WeakReference(activity)

    if (!isMatchingReactTag(reactTag)) {
      promiseResolver.resolve(ApiResult.failureWithCode(2002, "reactTag not match"))
      return
    }

    try {
      // Gson returns null for a null json argument, which leads to the 2003 branch. Malformed JSON
      // throws and is caught below, which also gives 2003 but carries the exception message.
      val readRequest: ReadICCardInfoRequest? = BridgeJsonUtils.GSON.fromJson(json, ReadICCardInfoRequest::class.java)
      if (readRequest != null) {
        mProvider.readICCardInfo(activity, readRequest, object : NfcReadCallback {
          // Sent to the "didReceiveAppEvent" channel as a serialized JSON string, not as a map,
          // with only a type property for JavaScript to match on.
          override fun onReading() {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
              "didReceiveAppEvent", JsonObject().apply {
                addProperty("type", "SPPNFCReader_readICCardInfo_onReading")
              }.toString()
            )
          }

          // The data string from the provider is wrapped unchanged, and onError likewise passes
          // the provider's own code and message through.
          override fun onSuccess(data: String) {
            promiseResolver.resolve(ApiResult.successWithData(ReadICCardInfoResponse(data)))
          }

          override fun onError(errorCode: Int, errorMsg: String) {
            promiseResolver.resolve(ApiResult.failureWithCode(errorCode, errorMsg))
          }

        })
      } else {
        promiseResolver.resolve(ApiResult.failureWithCode(2003, ""))
      }
    } catch (e: Exception) {
      promiseResolver.resolve(ApiResult.failureWithCode(2003, e.message ?: ""))
    }
  }

  // The provider is only driven for the activity that started the card read
  private fun isActivityValid(): Boolean = currentActivity != null && activityRef?.get() == currentActivity

  companion object {
    /**
     * JavaScript looks the module up by this string, which differs from the class name.
     */
    const val NAME = "SPPNFCReader"
  }
}
