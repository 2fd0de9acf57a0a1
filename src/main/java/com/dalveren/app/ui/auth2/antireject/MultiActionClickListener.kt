/*
 * Click listener that dispatches by type. Type 0 opens a fixed help URL from the anti-reject
 * screen, 1 opens learn-more from the phone login view, 2 re-requests KYC verification with the
 * fragment's start time, and any other type runs the forgot-PIN flow of
 * VerifyPasswordDialogFragment. That flow first tracks the click with the entered-pin state, pin
 * digits and error codes, and clears the code input. It then shows a confirmation dialog built
 * from verifyInfo's forget popup. When that popup is off or invalid, it starts the native
 * forget-PIN flow through PasswordManager and ForgetPasswordApi instead.
 */
package com.dalveren.app.ui.auth2.antireject

import android.view.View
import com.beeasy.toppay.R
import com.google.gson.JsonArray
import com.dalveren.app.ui.auth2.login.PhoneLoginView
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.auth.model.param.VerifyButtonInfo
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.ForgetPasswordCallback
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycViewModel
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycFragment
import com.dalveren.dalnezo.auth.password.ui.verify.ForgetPinCallback
import com.dalveren.dalnezo.auth.password.ui.verify.ForgotPinDialog
import com.dalveren.dalnezo.auth.password.ui.verify.PopupCancelListener
import com.dalveren.dalnezo.auth.password.ui.verify.PopupFirstButtonListener
import com.dalveren.dalnezo.auth.password.ui.verify.PopupSecondButtonListener
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyPasswordDialogFragment
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.merge_common.services.ScreenNavigator
import text.LogHelper

class MultiActionClickListener(val target:Any,val type:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0->{
                val activity=target as AntiRejectActivity
                ServiceRouter.getService(ScreenNavigator::class.java)
                    ?.navigateTo(activity, "https://help.example/portal/11")
            }
            1->{
                (target as PhoneLoginView).apply {
                    // appNavigator here is the PhoneLoginView's own navigator, reached through
                    // apply.
                    appNavigator.openLearnMore()
                }
            }
            2->{
                val view=target as VerifyKycFragment
                val viewModel=view.viewModel as VerifyKycViewModel
                viewModel.requestVerifyKyc(view.startTime)
            }
            else ->{
                (target as VerifyPasswordDialogFragment).apply {
                    // Set before binding.codeView.clear() below, so the flag is already in place
                    // when the reset happens.
                    ignoreNextDelete = true
                    val trackData = trackData
                    trackData.addProperty("if_enter_pin_digit", hasEnteredPin)
                    trackData.addProperty("pin_digits", pinDigits)
                    val resultCode = JsonArray()
                    // result_code is always added, as an empty array when errorCodes is null or
                    // empty; otherwise codes keep their order, so errors [3, 7] become result_code
                    // [3, 7].
                    if (!errorCodes.isNullOrEmpty()) {
                        val codes = ArrayList(errorCodes)
                        codes.indices.forEach {
                            resultCode.add(codes[it])
                        }
                    }
                    trackData.add("result_code", resultCode)
                    AuthTracker.trackPinEvent("click", "forgot_shopeepay_pin", trackData)
                    // Clearing happens on both paths below, whether the popup or the native flow
                    // follows.
                    binding.codeView.clear()
                    // The == true checks treat a null verifyInfo as false, sending it to the else
                    // path; the !! reads inside rely on this check.
                    if (verifyInfo?.showForgetPopUp== true && verifyInfo?.forgotInfoValid() == true) {
                        // If the fragment has no activity, no dialog is shown and no forget flow
                        // starts.
                        activity?.let {
                            val confirmDialog:ForgotPinDialog = ForgotPinDialog(it)
                            confirmDialog.setTitle(verifyInfo!!.forgetPopupInfo.title)
                            confirmDialog.setContent(verifyInfo!!.forgetPopupInfo.content)
                            val firstButton: VerifyButtonInfo =
                                verifyInfo!!.forgetPopupInfo.firstButton
                            val text = firstButton.text
                            val confirmClickListener =
                                PopupFirstButtonListener(this,
                                    confirmDialog,
                                    it,
                                    firstButton
                                )
                            // The first button is always set. The second is used only when present
                            // and isValid(); otherwise a cancel button with the string resource
                            // and PopupCancelListener takes that slot.
                            confirmDialog.setPositiveButton(text, confirmClickListener)
                            val secondButton: VerifyButtonInfo? =
                                verifyInfo!!.forgetPopupInfo.secondButton
                            if (secondButton != null && secondButton.isValid()) {
                                confirmDialog.setNegativeButton(
                                    secondButton.text,
                                    PopupSecondButtonListener(this,
                                        confirmDialog,
                                        it,
                                        secondButton
                                    )
                                )
                            } else {
                                confirmDialog.setNegativeButton(
                                    ResourceUtil.getString(
                                        R.string.auth_service_button_cancel_dialogue
                                    ), PopupCancelListener(confirmDialog)
                                )
                            }
                            confirmDialog.show()
                        }
                    } else {
                        LogHelper.info("VerifyPasswordDialogFragment", "user click forgot pin button")
                        // A null verifyInfo gives an empty scenario for both the metric and the
                        // callback.
                        val scenario = if (verifyInfo == null) "" else verifyInfo!!.scenario
                        MetricRecordUtil.recordFlowStart("forget_pin", "native", scenario, null)
                        val passwordManager = PasswordManager.getInstance()
                        val activity = getActivity()
                        // The callback is stored on the shared PasswordManager before
                        // initForgetPin, so it is already there when the flow begins.
                        passwordManager.forgetPasswordCallback = ForgetPinCallback(this, scenario)
                        val api = ForgetPasswordApi()
                        api.initForgetPin(activity, ForgetPasswordCallback(passwordManager, activity))
                    }
                }
            }


        }
    }
}
