/*
 * Dispatches one click handler across unrelated screens: the action number fixed at construction
 * picks the branch, and the target is cast to the type that branch expects. Action 0 dismisses
 * ForceUpgradeDialog. The others retry a relink login, step chat search back, start forgot-PIN,
 * show a passcode keyboard, close a login-methods dialog, or press back.
 */
package com.dalveren.app.spp.upgrade

import android.view.View
import com.dalveren.app.ui.auth2.signup.relink.ExistedUserV2View
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.chat.sdk.ui.common.ChatSearchNavigationView
import com.dalveren.dalnezo.auth.databinding.PasscodeKeyboardBinding
import com.dalveren.dalnezo.auth.password.ForgetPasswordCallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.ui.PasswordResultCallback
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.ixbevo.login.common.ui.bottom.LoginMethodsDialog
import com.ixbevo.merge_common.ui.base.BaseActivity

/**
 * Action and target type are paired only by convention; a mismatched target makes the as-cast in
 * onClick throw ClassCastException.
 */
class UpgradeClickListener(target: Any, action: Int) : View.OnClickListener {
    private val t = target
    private val i = action

    override fun onClick(view: View?) {
        when (this.i) {
            0 -> {
                val dialog = (this.t as ForceUpgradeDialog)
                dialog.dismiss()
            }
            1 -> {
                val relinkView = (this.t as ExistedUserV2View)
                relinkView.biTrackerV3?.let {
                    it.trackClick("login")
                }
                // The login button is disabled before the retry starts, so further taps can't
                // start another one.
                relinkView.btn_login.isEnabled = false
                AppsFlyerTracker.trackEvent("login_via_signup")
                relinkView.showLoadingWithTimeout()
                val presenter = relinkView.presenter
                presenter.flow.onRetry()
            }
            2 -> {
                val navigationView = (this.t as ChatSearchNavigationView)
                val size = navigationView.matches.size
                // Steps back one match only when searchIndex is in 1..size-1: with 3 matches and
                // index 2, it becomes 1 and matches[1] is reported; index 0 stays put.
                // updateButtons runs either way.
                if ((1 <= navigationView.searchIndex) && ((navigationView.searchIndex) < size)) {
                    (navigationView.searchIndex) -= 1
                    navigationView.searchNavigationListener?.onMatchSelected(navigationView.matches[(navigationView.searchIndex)])
                }
                navigationView.updateButtons()
            }
            3 -> {
                val observer = (this.t as ExceptionActivity.ExceptionHandlerObserver)
                val activity = observer.activity
                val passwordManager = PasswordManager.getInstance()
                passwordManager.forgetPasswordCallback = PasswordResultCallback(activity)
                ForgetPasswordApi().initForgetPin(activity, ForgetPasswordCallback(passwordManager, activity))
            }
            4 -> {
                val binding = (this.t as PasscodeKeyboardBinding)
                binding.keyboardView.show()
            }
            5 -> {
                val dialog = (this.t as LoginMethodsDialog)
                val listener = dialog.listener
                // The listener hears BY_BUTTON before the dialog goes away;
                // dismissAllowingStateLoss still works after the host's state has been saved,
                // where dismiss would throw.
                listener?.onDismiss(LoginMethodsDialog.Listener.DismissReason.BY_BUTTON)
                dialog.dismissAllowingStateLoss()
            }
            else -> {
                // Any action number other than 0 through 5 lands here and expects a BaseActivity.
                val activity = (this.t as BaseActivity<*, *>)
                activity.onBackPressed()
            }
        }
    }
}
