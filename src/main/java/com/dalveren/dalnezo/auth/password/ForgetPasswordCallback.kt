/*
 * Handles the result of the forgot-password initialization request by choosing a verification flow
 * from the returned verificationType. Type 4 starts face matching through the SDK navigator, types
 * 2 and 3 open ForgetPasswordActivity, and any other type shows the contact-support dialog. Errors
 * are tracked and passed once to the PasswordManager's pending forgot-password callback.
 */
package com.dalveren.dalnezo.auth.password

import android.app.Activity
import android.content.Intent
import com.dalveren.dalnezo.common.ui.ToastUtil
import com.google.gson.JsonObject
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.ui.navigator.NavigationPath
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordActivity
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordAnalytics
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyDowngradeDispatcher
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyFaceMatchingHelper
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.ixbevo.basesdk.DalneZo
import java.lang.ref.WeakReference

class ForgetPasswordCallback(
    val holder: PasswordManager,
    val activity: Activity
) : PasswordCallback<ForgetPasswordBean> {
    override fun onError(
        code: Int,
        subCode: Int,
        mainMessage: String?,
        subMessage: String?
    ) {
        AuthTracker.logErrorEvent(203002, "forget_pin", code, "init for forget fail", mainMessage)
        // The holder's callback is cleared after one delivery, so a repeated error reaches it at
        // most once; with none set, only the tracking event is logged.
        holder.forgetPasswordCallback?.let {
            it.onError(code, subCode, mainMessage, subMessage)
            holder.forgetPasswordCallback = null
        }
    }

    override fun onSuccess(data: ForgetPasswordBean?) {
        val bean = data as ForgetPasswordBean
        when (bean.verificationType) {
            4 -> {
                val requestId = bean.requestId
                // Face matching runs only when the current environment is in the helper's
                // supported list; otherwise the user sees a toast and no flow starts.
                if (!VerifyFaceMatchingHelper.supportedChannels.contains(DalneZo.environment)) {
                    ToastUtil.showToastText(activity, "System errors")
                } else {
                    // The helper holds the activity weakly, so the listener that later receives
                    // the result does not keep a finished activity alive.
                    VerifyFaceMatchingHelper.activityRef = WeakReference(activity)
                    VerifyFaceMatchingHelper.requestId = requestId
                    // The listener is stored under the same event name passed as "noti_name"
                    // below, which is how the face matching screen's result is routed back to the
                    // helper.
                    SdkRegistry.getEventEmitter().asyncStoreListener(
                        "faceMatchingVerifyResult",
                        VerifyFaceMatchingHelper.eventListener
                    )
                    val params = JsonObject()
                    params.addProperty("scenario_id", "45b77436-328b-486b-b847-cc15690f7237")
                    params.addProperty("source", "n_spp_forgot_pin_facial_verify")
                    params.addProperty("noti_name", "faceMatchingVerifyResult")
                    SdkRegistry.modules.navigator?.navigate(
                        activity,
                        NavigationPath.forPath("rn/@shopee-rn/shopeepay/FACE_MATCHING_INTRODUCE"),
                        params
                    )
                    // The start time is recorded after navigation is requested and reused as the
                    // flow start passed to analytics.
                    VerifyFaceMatchingHelper.startTime = System.currentTimeMillis()
                    val value = ForgetPasswordAnalytics.VerificationMethod.FACE_MATCHING.value
                    ForgetPasswordAnalytics.trackFlowStart(VerifyFaceMatchingHelper.startTime, value, false)
                }
            }

            // Both types open the native screen with the full bean and a non-downgraded flag.
            2,
            3 -> {
                activity.startActivity(Intent().apply {
                    setClass(
                        activity.applicationContext,
                        ForgetPasswordActivity::class.java
                    )
                    putExtra(
                        "key_forget_password_bean",
                        bean
                    )
                    putExtra(
                        "key_forget_password_is_downgraded",
                        false
                    )
                })
            }

            else -> {
                VerifyDowngradeDispatcher.showContactCsDialog(
                    activity,
                    false
                )
            }
        }
    }
}
