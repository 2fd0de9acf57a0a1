package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.app.Activity
import com.dalveren.dalnezo.auth.password.PasswordCallback
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean

/**
 * Result of the forget-password info query that VerifyDowngradeDispatcher.dispatch starts. The
 * info decides between the OTP offer and the contact-CS dialog; without info (a failed query)
 * the contact-CS dialog is shown.
 */
class ForgetPasswordInfoCallback(
    private val activity: Activity,
    private val nextMode: Int,
) : PasswordCallback<ForgetPasswordBean> {
    override fun onSuccess(result: ForgetPasswordBean?) {
        VerifyDowngradeDispatcher.showOtpDowngradeDialog(nextMode, activity, result)
    }

    override fun onError(code: Int, op: Int, message: String?, other: String?) {
        VerifyDowngradeDispatcher.showOtpDowngradeDialog(nextMode, activity, null)
    }
}
