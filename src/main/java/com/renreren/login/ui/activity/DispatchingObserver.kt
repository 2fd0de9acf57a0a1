/*
 * Routes LiveData emissions to one of five UI reactions chosen by kind, casting target and value
 * to the types that branch expects. Kind 0 dismisses a captcha dialog, 1 rebuilds the consent
 * terms rows of the login screen, 2 navigates from captcha verification to the OTP screen with
 * cool-down arguments, 3 shows a weak-PIN error on the passcode keyboard, and any other kind shows
 * or hides a top bar. If kind does not match the target or value types, the cast fails with an
 * exception at the first emission rather than at construction.
 */
package com.renreren.login.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.beeasy.toppay.R
import com.renreren.login.v2.consentflow.bean.ConsentGroup
import com.renreren.login.v2.ui.activity.CheckedChangeListener
import com.renreren.login.v2.ui.activity.LoginActivity
import com.renreren.login.v2.ui.widget.UserTermsView
import com.renreren.login.ui.widget.CaptchaDialog
import com.dalveren.dalnezo.auth.databinding.PasscodeKeyboardBinding
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyCaptchaFragment
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import text.LogHelper

// Observer shared by several screens; kind selects the reaction applied to target.
class DispatchingObserver(private val target: Any, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val dialog = target as CaptchaDialog
                // Only false dismisses. True leaves the dialog open, and null fails the non-null
                // cast.
                if (!(value as Boolean)) {
                    dialog.dismiss()
                }
            }
            1 -> {
                val activity = target as LoginActivity
                val groups = value as List<ConsentGroup>?
                if (groups != null && groups.isNotEmpty()) {
                    // Clearing first stops repeated emissions from stacking rows. For example, an
                    // emission of two groups followed by one of three leaves three rows, not five.
                    activity.termsContainer.removeAllViews()
                    activity.termsContainer.visibility = View.VISIBLE
                    for (group in groups) {
                        val termsView = UserTermsView(activity, group)
                        // Each row gets its own listener bound to its own group, so a check change
                        // is reported for that group only.
                        termsView.setOnCheckedChangeListener(CheckedChangeListener(0, activity, group))
                        activity.termsContainer.addView(termsView)
                    }
                    return
                }
                // A null or empty list hides the container but leaves any earlier rows inside it.
                activity.termsContainer.visibility = View.GONE
            }
            2 -> {
                val fragment = target as VerifyCaptchaFragment
                val coolDownDuration = value as Int
                // The fragment's existing arguments are reused and changed in place when present,
                // so their other extras travel on to the OTP screen with the cool-down and flow
                // start time.
                val arguments = fragment.arguments ?: Bundle()
                arguments.putInt("key_cool_down_duration", coolDownDuration)
                arguments.putLong("key_forget_password_otp_flow_start_time", fragment.startTime)
                // If navigate throws, for example because the action is not reachable from the
                // current destination, the error is logged and the user stays on this screen.
                try {
                    NavHostFragment.findNavController(fragment)
                        .navigate(R.id.action_VerifyCaptchaFragment_to_VerifyOTPFragment, arguments)
                } catch (e: Exception) {
                    LogHelper.error("SppBaseFragment", "navigate, error", e)
                }
            }
            3 -> {
                val binding = target as PasscodeKeyboardBinding
                // A null or false value leaves the keyboard untouched. True shows the error text
                // and clears the digits entered so far.
                if ((value as Boolean?) == true) {
                    binding.errorText.visibility = View.VISIBLE
                    binding.errorText.setText(R.string.auth_service_reminder_pin_too_week)
                    binding.passcodeView.clear()
                }
            }
            else -> {
                val activity = target as BaseBindingActivity<*, *>
                val shown = value as Boolean
                // A null value fails the non-null cast; true shows the bar and false removes it
                // from layout.
                activity.topBarDelegate.view.visibility = if (shown) View.VISIBLE else View.GONE
            }
        }
    }
}
