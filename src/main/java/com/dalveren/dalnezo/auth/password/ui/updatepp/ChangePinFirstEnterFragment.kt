/*
 * Runs the first PIN entry screen. It wires the input view to a secure digit keyboard and gives
 * finished input to a completion listener. It also reacts to three ChangePinViewModel streams: a
 * weak-strength result clears the input and reveals the tips, an error clears the input and shows
 * a toast through PinErrorToastObserver, and an emitted bean goes to LiveDataObserver2. Page-view
 * tracking runs once the content is ready.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import com.renreren.login.v2.ui.activity.LiveDataObserver2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswFirstEnterBinding
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.BaseBindingFragment
import com.ixbevo.basesdk.util.MainThreadHandler
import com.ixbevo.basesdk.util.MetricRecordUtil

/**
 * First step of PIN creation. When the server accepts the PIN strength, the bean goes on to the
 * re-enter step.
 */
class ChangePinFirstEnterFragment :
    BaseBindingFragment<SppFragmentChangePswFirstEnterBinding, ChangePinViewModel>() {
    override fun inflateBinding(inflater: LayoutInflater): SppFragmentChangePswFirstEnterBinding {
        return SppFragmentChangePswFirstEnterBinding.inflate(inflater)
    }

    override fun setupArguments(bundle: Bundle) {
        with(contentBinding) {
            changePswInputView.setCompleteCallback(ChangePinCompleteListener(this, this@ChangePinFirstEnterFragment))
            changePswTips.visibility = View.GONE
            changePswTitle.setText(R.string.auth_service_title_create_pin)
            // Emptied on each setup, so a rebuilt view starts with no digits.
            changePswInputView.clear()
            changePswInputView.setOnClickListener {
                secureKeyboard.show()
            }
            secureKeyboard.setConfig(SecureKeyboardView.Config().apply {
                // 1 selects the digit keyboard
                keyboardType = 1
                // Keys typed on the secure keyboard go into the input view's own password field.
                passwordField = changePswInputView.passwordField
            })
            // The keyboard opens by itself 300 ms after setup. Tapping the input opens it again
            // after it has been dismissed.
            MainThreadHandler.getInstance().postDelayed({
                secureKeyboard.show()
            }, 300L)
        }
        with(contentBinding) {
            viewModel.setupPswLiveData.observe(viewLifecycleOwner, LiveDataObserver2(this@ChangePinFirstEnterFragment, 1))
            // Only true acts; false, the value onBundleReceived stores, leaves the tips as they
            // are. Because this is a plain MutableLiveData, a true it already holds is delivered
            // again to the observer of a recreated view.
            viewModel.pinStrengthLiveData.observe(viewLifecycleOwner) { weak ->
                if (weak == true) {
                    changePswInputView.clear()
                    changePswTips.visibility = View.VISIBLE
                }
            }
            viewModel.errorLiveData.observe(
                viewLifecycleOwner,
                PinErrorToastObserver(this, this@ChangePinFirstEnterFragment)
            )
        }
    }

    override fun onContentReady() {
        // Both calls receive null when no bean was passed, since each reads the bean through safe
        // calls.
        AuthTracker.trackView(
            viewModel.setPasswordBean?.getTrackingData(), "shopee_pay_create_shopeepay_pin"
        )
        MetricRecordUtil.recordPageView(
            "create_pin",
            type = viewModel.setPasswordBean?.updatePpType?.toString()
        )
    }

    override fun getViewModelClass(): Class<ChangePinViewModel> {
        return ChangePinViewModel::class.java
    }

    companion object {
        /** The input view's first state, before any PIN is entered. */
        const val DEFAULT_STATE = 0
    }
}
