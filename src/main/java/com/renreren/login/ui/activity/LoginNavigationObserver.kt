/*
 * Routes three kinds of observed values according to type. Type 0 watches a Boolean on
 * LoginActivity and, on true, opens LoginOTPActivity with extras copied from its view model plus
 * the consented terms. Type 1 watches an Int state on the v2 LoginOTPActivity and redraws its
 * resend button. Any other type toasts the message of an ErrorInfo on a ChangePinReEnterFragment.
 * Each branch casts target and value unchecked, so a mismatched type number fails with a cast
 * exception.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.renreren.common.util.LifecycleMonitorManager
import com.renreren.login.consentflow.ConsentFlowManager
import com.renreren.login.consentflow.bean.ConsentTerm
import com.renreren.login.consentflow.bean.ConsentStatus
import com.beeasy.toppay.R
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinReEnterFragment
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.ui.component.utils.ThemeAttrUtils
import com.dalnezo.biz.spp.auth.TermOperation

/**
 * Observer whose [type] selects how [target] handles the observed value.
 */
class LoginNavigationObserver(@JvmField val target: Any?, @JvmField val type: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> {
                val activity = target as LoginActivity
                // A false or null value starts nothing.
                val navigate = t as Boolean?
                if (navigate != null && navigate) {
                    val bundle = Bundle()
                    bundle.putString("phone_number", activity.viewModel.lastPhone)
                    bundle.putString("display_phone_number", activity.viewModel.lastSmsCode)
                    bundle.putString("encrypted_phone_number", activity.viewModel.lastError)
                    bundle.putBoolean("LOGIN_OTP_NEED_PRE_LOGIN", activity.viewModel.isSubmitting)
                    val termsData: LiveData<*>? = activity.viewModel.userTerms
                    // Stays null when there is no terms LiveData, its value is null or empty, or
                    // no consent is recorded.
                    var list: ArrayList<TermOperation>? = null
                    if (termsData != null) {
                        val consentManager = ConsentFlowManager.getInstance()
                        val value = termsData.value as List<*>?
                        val operations = ArrayList<TermOperation>()
                        // Only terms whose group has a recorded consent are passed on.
                        if (value != null && !value.isEmpty() && !consentManager.consentStatusMap.isEmpty()) {
                            for (term in value as List<ConsentTerm>) {
                                // Terms without a recorded consent are dropped, so the passed list
                                // can be empty.
                                val config = consentManager.consentStatusMap.get(term.getGroupId()) as ConsentStatus?
                                if (config != null) {
                                    // Each operation takes its status, group id and version from
                                    // the consent record, not from the term; e.g. terms in groups
                                    // g1 and g2 with only g1 recorded give one operation for g1.
                                    operations.add(TermOperation(config.getStatus(), config.getGroupId(), config.getVersion()))
                                }
                            }
                            list = operations
                        }
                    }
                    // The key is written even when list is null.
                    bundle.putSerializable("LOGIN_OTP_TERMS", list)
                    val intent = Intent(activity, LoginOTPActivity::class.java)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
             }
         1 -> {
                val activity = target as com.renreren.login.v2.ui.activity.LoginOTPActivity
                // The state must be a non-null Int. A value of 1 disables the button, 2 updates
                // the countdown text, 3 re-enables it, and any other value changes nothing.
                val state: Int = t as Int
                if (state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            activity.resendButton.isEnabled = true
                            val resendButton: TextView = activity.resendButton
                            // The primary color comes from the top activity's theme; when no
                            // activity is tracked, a fixed color resource is read from the
                            // application's resources instead.
                            val topActivity: Activity? = LifecycleMonitorManager.Holder.INSTANCE.getTopActivity()
                            val color: Int
                            if (topActivity != null) {
                                color = ThemeAttrUtils.getPrimaryColor(topActivity)
                            } else {
                                if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                                    androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application!!.resources
                                }
                                color = androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_base_color_EE4D2D)
                            }
                            resendButton.setTextColor(color)
                            activity.resendButton.setText(R.string.otp_ss_otp_verification_page_button_resend)
                        }
                    } else {
                        // The countdown is shown in whole seconds by truncating division; e.g.
                        // 59500 ms shows as the resend label followed by " (59)". State 2 leaves
                        // the enabled state and the color as they were.
                        val seconds: Long = activity.viewModel.remainingSeconds / 1000L
                        val text = String.format(
                            activity.getString(R.string.otp_ss_otp_verification_page_button_resend) + " (%1\$d)",
                            seconds
                        )
                        activity.resendButton.text = text
                    }
                } else {
                    // Disabling the button also sets its text to a fixed color resource.
                    activity.resendButton.isEnabled = false
                    val resendButton: TextView = activity.resendButton
                    if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                        androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application!!.resources
                    }
                    resendButton.setTextColor(androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_color_A6000000))
                }
             }
         else -> {
                val fragment = target as ChangePinReEnterFragment
                val model = t as ErrorInfo
                // requireContext throws if the fragment is detached when the error arrives.
                com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(fragment.requireContext(), model.msg)
             }
        }
    }
}
