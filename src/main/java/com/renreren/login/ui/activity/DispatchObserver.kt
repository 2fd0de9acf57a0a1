/*
 * One LiveData observer class serves several screens. The mode picked at construction decides how
 * the untyped target and each emitted value are cast and handled. Mode 0 forwards a CodeMessage to
 * the OTP screen. Mode 1 routes a LoginResult by its code to a toast, a banned-account dialog or a
 * captcha dialog. Mode 2 calls a function with the value, and any mode outside 0 to 3 shows or
 * hides the top bar. The casts are unchecked, so a wrong pairing of mode, target and value type
 * fails with a ClassCastException at the first cast.
 */
package com.renreren.login.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.renreren.login.model.CodeMessage
import com.renreren.login.v2.model.LoginResult
import com.renreren.login.v2.ui.activity.SwitchDialogClickListener
import com.renreren.login.v2.ui.activity.LoginActivity
import com.renreren.login.v2.ui.activity.DismissDialogClickListener
import com.renreren.login.v2.core.captcha.CaptchaManager
import com.renreren.login.v2.ui.activity.CaptchaResultListener
import com.renreren.login.v2.ui.activity.CaptchaListener
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.dalveren.dalnezo.common.ui.model.DialogData
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.merge_common.ui.base.BaseActivity
import com.ixbevo.merge_common.utils.showAccountBannedDialog

class DispatchObserver(val target: Any, val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                target as LoginOTPActivity
                target.onLoginResult(value as CodeMessage)
            }
            1 -> {
                target as LoginActivity
                val result = value as LoginResult
                val code = result.code
                // Any code other than 99561 and 100022 shows the server message as a toast, then
                // passes the code, the view model's phone number and the message on to a_2.q.
                if (code != 99561) {
                    if (code != 100022) {
                        com.renreren.common.manager.ToastManager.getInstance().showToast(result.message)
                        androidx.appcompat.a_2.q(code, target.viewModel.phoneNumber, result.message)
                    } else {
                        // Code 100022 opens the banned-account dialog; its second listener only
                        // closes the dialog.
                        showAccountBannedDialog(target, SwitchDialogClickListener(target, 0), DismissDialogClickListener(0))
                    }
                } else {
                    val viewModel = target.viewModel
                    // The captcha path reads the last cached check result from LoginRemote; when
                    // there is none yet, only a warning is logged and no captcha dialog opens.
                    val loginCheckResult = LoginRemote.loginCheckResult.value
                    if (loginCheckResult == null) {
                        Logger2.logWarning("LoginViewModel", "tryGetCaptcha, loginCheckResult is null")
                    } else {
                        // The captcha is asked for the account's login token, which the successful
                        // check carries; once it is passed the OTP is requested again.
                        val captchaId = (loginCheckResult as? LoginCheckResult.LoginCheckSuccess)?.data?.userLoginToken
                            ?: viewModel.userLoginToken
                        // The id falls back to the view model's userLoginToken when the cached
                        // result is not a LoginCheckSuccess or carries no token, so the dialog and
                        // the later OTP request share whichever id was found.
                        CaptchaManager.InstanceHolder.instance.createCaptchaDialog(
                            target,
                            captchaId,
                            object : CaptchaManager.CaptchaDismissHandler {
                                override fun onDismiss() {
                                    viewModel.requestOtp(captchaId)
                                }
                            },
                            CaptchaResultListener(viewModel, loginCheckResult),
                            CaptchaListener(viewModel)
                        )
                    }
                }
            }
            2 -> {
                target as (Any?) -> Any?
                target.invoke(value)
            }
            3 -> {
                target as BaseBindingActivity<*, *>
                value as DialogData
                // (The other version read BaseBindingActivity.Settings.dialogType here, unused; this
                // version's base activity has no such settings.)
                // this path always fails with a NullPointerException
                throw NullPointerException()
            }
            else -> {
                target as BaseActivity<*, *>
                // True restores the root's top margin to topMarginPx and keeps the bar visible;
                // false zeroes the margin and sets the bar to GONE, which also drops the space it
                // took in layout.
                val shown = value as Boolean
                val topBar: View = target.topBar
                var visibility = View.VISIBLE
                if (shown) {
                    (target.binding.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        target.topMarginPx
                } else {
                    (target.binding.root.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                    visibility = View.GONE
                }
                topBar.visibility = visibility
            }
        }
    }
}
