/*
 * React Native module named GACall that lets JavaScript read the in-app call status and start or
 * show an ongoing call through a CallModule. Both methods answer by resolving the promise with a
 * Gson-serialised ApiResult, and failures are resolved as failure results rather than rejected.
 * startOrShowOngoingCall parses the request, requires a current activity and fills defaults for
 * missing fields before handing an SDK request to provider.startCall.
 */
package com.dalveren.addons.call.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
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

@ReactModule(name = RNCallModule.NAME)
class RNCallModule(context: ReactApplicationContext,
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
      // callInfo stays null when there is no callData, so the status data then carries only the
      // status.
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
      // If fromJson gives null, the apply block below is skipped and UNEXPECTED_ERROR is resolved.
      val request = JsonModel.fromJson(json, StartOrShowOutgoingCallRequest::class.java)
      // apply returns the request itself, so the elvis fallback below runs only for a null request
      // and never after an early return inside the block.
      request?.apply {
        // currentActivity
        val activity = currentActivity ?: run {
          promise.resolve(NavigatorJson.gson.toJson(
              ApiResult.failureWithCode<JsonModel>(
                  CallSdkListener.CallSdkError.UNEXPECTED_ERROR.getCode(),
                  "Current activity is null"
              )
          ))
          // Leaves only the apply block once the error is resolved, so no call starts without an
          // activity.
          return@apply
        }
        // CallOppositeUserData
        val callBizId = callBizID ?: 0
        val callerUserId = callerUserID ?: 0
        // Missing receiver fields fall back to 0 or an empty string, so a request without
        // receiverUserData gives CallOppositeUserData(0, "", "", 0).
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
        // bizData must parse as a JSON object, or asJsonObject throws and the catch below resolves
        // a failure result. The listener passed here overrides no CallSdkListener members.
        provider.startCall(activity, StartOrShowOngoingCallRequest(callBizId, callerUserId, oppositeUser, callAlternative, bizData), object :
            CallSdkListener {
        })
      } ?: promise.resolve(NavigatorJson.gson.toJson(
          ApiResult.failureWithCode<JsonModel>(
              CallSdkListener.CallSdkError.UNEXPECTED_ERROR.getCode(),
              "Request is null"
          )
      ))
    } catch (e: java.lang.Exception) {
      promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>(e.message ?: "")))
    }
  }
}
