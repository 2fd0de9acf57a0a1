/*
 * Completes face-matching verification for a forgotten PIN and routes the outcome. The singleton
 * stores a weak activity reference, a request id and a start time, and `eventListener` reads all
 * three when a JSON event arrives, so they must be assigned before the event. On result code 0 the
 * listener extracts `auth_code` and calls `verifyFaceMatching`, which sends a type-4 verification
 * request. Success starts the PIN update; errors go to an exception screen, a toast, or
 * `VerifyDowngradeDispatcher`. Business error 102030, whether it comes from the event or from the
 * request, dispatches downgrade mode 4.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import android.content.Intent
import com.google.gson.JsonParser
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.sdk.event.JsonEvent
import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.auth.password.model.param.VerifyForForgettingPinRequest
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.constant.AppEdition
import java.lang.ref.WeakReference

object VerifyFaceMatchingHelper {
    /**
     * Holding the activity weakly means that once it is collected, later events skip every
     * activity action.
     */
    var activityRef: WeakReference<Activity>? = null
    var requestId: String? = null
    val coreService = ForgetPasswordApi()
    /**
     * Every analytics duration is measured from this value. Nothing shown here updates it after
     * the object first loads.
     */
    var startTime: Long = System.currentTimeMillis()

    var supportedChannels: List<AppEdition> = listOf(AppEdition.SHOPEE, AppEdition.SHOPEE_PAY)

    val eventListener = object : EventListener2 {
        override fun onEvent(event: Event2) {
            // Events that are not JSON are ignored.
            if (event !is JsonEvent) {
                return
            }
            try {
                // The payload's `data` field is itself a JSON string and is parsed a second time.
                // Any missing field or parse failure lands in the catch block and is only logged.
                val eventResult = event.payload?.get("data")?.asString
                val resultObj = JsonParser.parseString(eventResult).asJsonObject
                val code = resultObj.get("code")?.asInt

                // A missing code counts as -1, so only an explicit 0 takes the success branch.
                if (code?: -1 == 0) {
                    val authCode = resultObj.get("data")?.asJsonObject?.get("auth_code")?.asString

                    activityRef?.get()?.let {
                        // If `requestId` is null, the `return` exits `onEvent` without sending a
                        // request.
                        verifyFaceMatching(it, requestId ?: return, authCode.toString())
                    }
                } else {
                    // A missing business error code is tracked as -1.
                    val bizErrCode = resultObj.get("data")?.asJsonObject?.get("biz_error_code")?.asInt

                    // 人脸核身接口失败打点
                    ForgetPasswordAnalytics.trackFlowResult(
                        bizErrCode ?: -1,
                        ForgetPasswordAnalytics.VerificationMethod.FACE_MATCHING.value,
                        "",
                        startTime
                    )

                    if (bizErrCode == 102030) {//降级Otp核身
                        activityRef?.get()?.let {
                            VerifyDowngradeDispatcher.dispatch(4, it)
                        }
                    } else {
                        // Any other failure finishes only a `ForgetPasswordActivity` host.
                        if (activityRef?.get() is ForgetPasswordActivity) {
                            activityRef?.get()?.finish()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.v(6, "VerifyFaceMatchingHelper", e.message)
            }
        }
    }

    fun verifyFaceMatching(activity: Activity, requestId: String, authCode: String) {
        val callback = object : PasswordCallback<ForgetPasswordBean> {
            override fun onSuccess(data: ForgetPasswordBean) {
                // The PIN-update flow starts with the same request id before the host is finished,
                // so the next screen launches first.
                PasswordManager.getInstance().startUpdatePassword(activity, 3, null, requestId, null, ForgetPinCallback())
                if (activity is ForgetPasswordActivity) {
                    activity.finish()
                }

                // Success is tracked with code 0 after navigation.
                ForgetPasswordAnalytics.trackFlowResult(
                    0,
                    ForgetPasswordAnalytics.VerificationMethod.FACE_MATCHING.value,
                    data.errorMsg,
                    startTime
                )
            }

            override fun onError(code: Int, subCode: Int, errorMsg: String, originErrMsg: String) {
                // Every error is tracked first, then routed by its code.
                ForgetPasswordAnalytics.trackFlowResult(
                    code,
                    ForgetPasswordAnalytics.VerificationMethod.FACE_MATCHING.value,
                    errorMsg,
                    startTime
                )
                when (code) {
                    // Code 3 opens `ExceptionActivity` with exception type 1 and the error
                    // message, then finishes a `ForgetPasswordActivity` host.
                    3 -> {
                        val intent = Intent()
                        intent.setClass(activity, ExceptionActivity::class.java)
                        val bean = ExceptionBean()
                        bean.exceptionType = 1
                        bean.info = errorMsg
                        intent.putExtra("key_exception_bean", bean)
                        activity.startActivity(intent)
                        if (activity is ForgetPasswordActivity) {
                            activity.finish()
                        }
                    }

                    102030 -> {//降级Otp核身
                        VerifyDowngradeDispatcher.dispatch(4, activity)
                    }

                    else -> {
                        // Codes other than 3 and 102030 only show the message as a toast, and the
                        // screen stays open.
                        com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(activity, errorMsg)
                    }
                }
            }
        }
        val request = VerifyForForgettingPinRequest()
        request.request_id = requestId
        // Type 4 marks face matching; the auth code travels inside the nested face-matching data.
        request.verification_type = 4
        request.verify_face_matching_data = VerifyForForgettingPinRequest.VerifyFaceMatchingData()
        request.verify_face_matching_data.face_matching_data = authCode
        coreService.verifyForgetPin(request, callback)
    }

}
