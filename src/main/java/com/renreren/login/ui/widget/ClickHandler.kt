/*
 * Routes one View click to one of several owners, chosen by the integer given at construction.
 * Each branch casts target to the type its integer expects, so a mismatched pair fails with a
 * ClassCastException when the click happens. Case 0 refreshes a captcha: it records a tracking
 * event, shows the loader, clears the old image and requests a new captcha. The other cases call a
 * dialog's static handler, launch an activation request, notify a header callback, show a dropdown
 * popup, run a virtual view's click, or show loading and send an OTP.
 */
package com.renreren.login.ui.widget

import android.view.View
import androidx.biometric.g0
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.renreren.login.core.captcha.CaptchaDialogListener
import com.renreren.login.core.captcha.CaptchaLoadCallback
import com.renreren.login.ui.activity.CaptchaStatusCallback
import com.facebook.login.DeviceAuthDialog
import com.dalveren.app.ui.home.active.ActiveStatusCheckActivity
import com.dalveren.app.ui.home.active.model.ActiveStatusViewModel
import com.dalveren.app.ui.home.active.model.requestActivateFlowAction
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatHeaderView
import com.dalveren.chat.sdk.ui.common.ActionDropDown
import com.dalveren.chat.sdk.ui.util.DimenConstants
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOtpViewModel
import com.dalveren.dalnezo.auth.password.ui.forgetpp.SendOtpCallback
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyOTPFragment
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.EventTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared click listener; [type] selects which owner handles the click.
class ClickHandler(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // If the dialog has no showListener, the click does nothing at all.
                val refreshListener = (target as CaptchaDialog).showListener
                if (refreshListener != null) {
                    val dialogListener = refreshListener as CaptchaDialogListener
                    val manager = dialogListener.captchaManager
                    val statusCallback = dialogListener.callback
                    val host = dialogListener.activity
                    val dialog = dialogListener.captchaView
                    val captchaId = dialogListener.phoneNumber
                    val resultListener = dialogListener.resultCallback
                    // The tracking event is sent only when a status callback exists; the tracked
                    // value is that callback's view model lastError, passed through g0.g.
                    if (statusCallback != null) {
                        val phoneNumber = (statusCallback as CaptchaStatusCallback).viewModel.lastError
                        // The !! throws if no EventTracker service is registered with the router.
                        ServiceRouter.instance.getService(EventTracker::class.java)!!
                            .trackSession(
                                g0.g(phoneNumber), "refresh", "captcha_verification_popup",
                                "shopee_pay_login_enter_phone_number"
                            )
                    }
                    // Without a captcha view, nothing is shown and no new captcha is requested.
                    if (dialog != null) {
                        val loadingView = dialog.loader
                        if (loadingView != null) {
                            // The loader is shown and the old bitmap is cleared before the
                            // request, so the stale captcha is not visible while the new one
                            // loads.
                            loadingView.visibility = View.VISIBLE
                        }
                        val captchaImage = dialog.captchaImage
                        if (captchaImage != null) {
                            captchaImage.setImageBitmap(null)
                        }
                        // The captcha id passed here comes from the listener's phoneNumber field,
                        // and the result goes to a CaptchaLoadCallback built from the view, host
                        // activity and result listener.
                        manager.requestCaptcha(captchaId, CaptchaLoadCallback(dialog, host, resultListener))
                    }
                }
            }

            1 -> {
                val dialog = target as DeviceAuthDialog
                // Passes both the dialog and the clicked view to DeviceAuthDialog's static e.
                DeviceAuthDialog.e(dialog, view)
            }

            2 -> {
                val activity = target as ActiveStatusCheckActivity
                // ViewModelProvider on the activity returns the activity-scoped instance, which is
                // the same view model the activity itself uses.
                val viewModel = ViewModelProvider(activity).get(ActiveStatusViewModel::class.java)
                // The request runs on the IO dispatcher, and viewModelScope cancels it when the
                // view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    requestActivateFlowAction(viewModel, activity)
                }
            }

            3 -> {
                val headerView = target as MiniChatHeaderView
                // If no click callback is set, the tap is ignored.
                headerView.clickCallback?.onTargetInfoTapped()
            }

            4 -> {
                val dropDown = target as ActionDropDown
                // The popup is shifted left by half the anchor's width and up by its height, plus
                // a fixed Y offset. For a 200x80 anchor that is x = -100 and y = -80 +
                // SPACING_SMALL.
                dropDown.popupWindow?.showAsDropDown(
                    view,
                    -view.measuredWidth / 2,
                    -view.measuredHeight + DimenConstants.SPACING_SMALL
                )
                // Both calls are skipped when the dropdown has no popup window.
                dropDown.popupWindow?.update()
            }

            5 -> {
                val viewBase = target as DREViewBase
                // The view's click listener body (view -> onClick()).
                viewBase.onClick()
            }

            else -> {
                // Any type other than 0 to 5 lands in this branch.
                val fragment = target as VerifyOTPFragment
                val viewModel = fragment.viewModel as VerifyOtpViewModel
                // Loading is shown before the OTP is sent, and SendOtpCallback receives the view
                // model so that it can handle the result.
                viewModel.showLoading()
                (viewModel.coreLazy.value as ForgetPasswordApi).sendOtp(SendOtpCallback(viewModel))
            }
        }
    }
}
