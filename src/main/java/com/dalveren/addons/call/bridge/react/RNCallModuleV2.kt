/*
 * React Native module registered under the same name, GACall, as RNCallModule, exposing in-app
 * call status and call start to JavaScript through a CallModule. Every answer is a Gson-serialised
 * ApiResult resolved on the promise, and failures are resolved rather than rejected. In
 * startOrShowOngoingCall a null parsed request ends the method at once, before the activity check,
 * the field defaults and provider.startCall.
 */
package com.dalveren.addons.call.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addons.call.CallModule
import com.dalveren.addons.call.proto.CallInfoProto
import com.dalveren.addons.call.proto.GetInAppCallStatusResponse
import com.dalveren.addons.call.proto.InAppCallStatusData
import com.dalveren.addons.call.proto.StartOrShowOutgoingCallRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.plugins.callinterface.sdk.data.CallAlternativeData as SdkCallAlternativeData
import com.dalveren.plugins.callinterface.sdk.data.CallOppositeUserData
import com.dalveren.plugins.callinterface.sdk.data.StartOrShowOngoingCallRequest
import com.dalveren.plugins.callinterface.sdk.data.SystemPhoneCallData
import com.dalveren.plugins.callinterface.sdk.data.WhatsAppData
import com.dalveren.plugins.callinterface.sdk.provider.listener.CallSdkListener

@ReactModule(name = RNCallModuleV2.NAME)
class RNCallModuleV2(context: ReactApplicationContext,
                     private val provider: CallModule
) : ReactContextBaseJavaModule(context) {
  override fun getName() = NAME

  companion object {
    const val NAME = "GACall"
  }

  /**
   * The request argument is ignored, and the status comes only from provider.getCallInfo().
   */
  @ReactMethod
  fun getInAppCallStatus(request: String?, promise: Promise) {
    try {
      val callStatusResponse = provider.getCallInfo()
      val status = callStatusResponse.callStatus
      // callInfo is null when there is no callData, leaving only the status in the response data.
      val callInfo = callStatusResponse.callData?.let { CallInfoProto(it.callType) }
      val data = InAppCallStatusData(status, callInfo)
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.successWithData(GetInAppCallStatusResponse(data))))
    } catch (e: Exception) {
      // Any exception becomes a failure result carrying its message, or an empty string when the
      // message is null.
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }

  @ReactMethod
  fun startOrShowOngoingCall(json: String?, promise: Promise) {
    try {
      // A null result from fromJson resolves with UNEXPECTED_ERROR.
      val request = JsonModel.fromJson(json, StartOrShowOutgoingCallRequest::class.java) ?: run {
        promise.resolve(NavigatorJson.gson.toJson(
            ApiResult.failureWithCode<JsonModel>(
                CallSdkListener.CallSdkError.UNEXPECTED_ERROR.getCode(),
                "Request is null"
            )
        ))
        // A plain return exits startOrShowOngoingCall itself, not just the run block, so the code
        // below never sees a null request.
        return
      }
      request?.apply {
        // currentActivity
        val activity = currentActivity ?: run {
          promise.resolve(NavigatorJson.gson.toJson(
              ApiResult.failureWithCode<JsonModel>(
                  CallSdkListener.CallSdkError.UNEXPECTED_ERROR.getCode(),
                  "Current activity is null"
              )
          ))
          // Ends only the apply block after the error is resolved, so startCall is not reached
          // without an activity.
          return@apply
        }
        // CallOppositeUserData
        val callBizId = callBizID ?: 0
        val callerUserId = callerUserID ?: 0
        // Missing fields fall back to 0 or an empty string; with no receiverUserData and no
        // callBizID the request uses callBizId 0 and CallOppositeUserData(0, "", "", 0).
        val oppositeUser: CallOppositeUserData = CallOppositeUserData(
            userBizID = receiverUserData?.userBizID ?: 0,
            username = receiverUserData?.username ?: "",
            userAvatarID = receiverUserData?.userAvatarID ?: "",
            userID = receiverUserData?.userID ?: 0
        )
        // callAlternative
        val callAlternative: SdkCallAlternativeData = SdkCallAlternativeData(
            callAlternativeData?.phoneCallNumber?.let { SystemPhoneCallData(it) },
            callAlternativeData?.whatsAppNumber?.let { WhatsAppData(it) }
        )
        // biz data
        val bizData: JsonObject = JsonParser.parseString(bizData).asJsonObject
        // Each alternative is wrapped only when its number is present, so a phone number alone
        // gives (SystemPhoneCallData(number), null). If bizData is not a JSON object, asJsonObject
        // throws and the catch resolves a failure. The listener overrides no members.
        provider.startCall(activity, StartOrShowOngoingCallRequest(callBizId, callerUserId, oppositeUser, callAlternative, bizData), object :
            CallSdkListener {
        })
      }
    } catch (e: java.lang.Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }
}
