/*
 * Runs the PIN confirmation screen. The same secure digit keyboard setup as the first step feeds
 * the re-enter input view, and PasscodeCompleteListener receives the finished input.
 * ChangePinReEnterViewModel drives the rest through observers: pinMatched goes to UiEventObserver,
 * sendingRequest toggles the loading indicator, and exception and errorMessage each produce a
 * toast.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.os.Bundle
import android.view.LayoutInflater
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswReEnterBinding
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.BaseBindingFragment
import com.ixbevo.basesdk.util.MainThreadHandler
import com.ixbevo.basesdk.util.MetricRecordUtil

/**
 * Confirmation step of PIN creation. Matching, result delivery and finishing are handled by
 * UiEventObserver; SendingStateObserver logs the input being locked and freed around the request.
 */
class ChangePinReEnterFragment :
    BaseBindingFragment<SppFragmentChangePswReEnterBinding, ChangePinReEnterViewModel>() {
    override fun inflateBinding(inflater: LayoutInflater): SppFragmentChangePswReEnterBinding {
        return SppFragmentChangePswReEnterBinding.inflate(inflater)
    }

    override fun setupArguments(bundle: Bundle) {
        contentBinding.changePswInputViewReenter.setCompleteCallback(PasscodeCompleteListener(this))
        contentBinding.changePswTitleReenter.setText(R.string.auth_service_title_confirm_pin)
        contentBinding.changePswInputViewReenter.setOnClickListener {
            contentBinding.secureKeyboard.show()
        }
        contentBinding.secureKeyboard.setConfig(SecureKeyboardView.Config().apply {
            // 1 selects the digit keyboard
            keyboardType = 1
            passwordField = contentBinding.changePswInputViewReenter.passwordField
        })
        // Opens the keyboard 300 ms after setup without a tap, as the first-entry screen does.
        MainThreadHandler.getInstance().postDelayed({
            contentBinding.secureKeyboard.show()
        }, 300L)
        // On an error the typed PIN is cleared so the user can retype it. The toast shows the
        // info text of the exception.
        viewModel.exception.observe(viewLifecycleOwner) {
            contentBinding.changePswInputViewReenter.clear()
            requireContext().applicationContext.toast(it.info)
        }
        viewModel.pinMatched.observe(viewLifecycleOwner, UiEventObserver(this))
        // true shows the loading indicator and false hides it, so the indicator follows the
        // request state directly.
        viewModel.sendingRequest.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.showLoading()
            } else {
                viewModel.hideLoading()
            }
        }
        viewModel.completed.observe(viewLifecycleOwner, SendingStateObserver())
        // Unlike the exception path, this toast leaves the typed PIN in place.
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            requireContext().applicationContext.toast(it.msg)
        }
    }

    override fun onContentReady() {
        // Tracking data and the page type are null when setupBean is null, because both are read
        // through safe calls. The page name differs from the first step's, so the two screens are
        // recorded separately.
        AuthTracker.trackView(viewModel.setupBean?.getTrackingData(), "shopee_pay_confirm_shopeepay_pin")
        MetricRecordUtil.recordPageView(
            "confirm_pin",
            type = viewModel.setupBean?.updatePpType?.toString()
        )
    }

    override fun getViewModelClass(): Class<ChangePinReEnterViewModel> {
        return ChangePinReEnterViewModel::class.java
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
