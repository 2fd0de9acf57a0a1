/*
 * Runs the screen that invites the user to turn on biometric authentication and passes a refusal
 * back to the BiometricHelper callback. setupContent builds one JsonObject holding the biometric
 * type and sends a view event with it. It then hands that same object to both button listeners, so
 * their click events carry the same data. Guide content, open results and errors arrive through
 * three LiveData fields of BiometricGuideViewModel, and each has its own observer here. Declining,
 * by the later button or by back, reports code 7 with its message to the callback and then clears
 * it.
 */
package com.dalveren.dalnezo.auth.ui

import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import android.os.Bundle
import android.view.LayoutInflater

import com.google.gson.JsonObject
import com.dalveren.debouncelib.DebounceView
import com.dalveren.dalnezo.auth.common.AuthErrorUtil
import com.dalveren.dalnezo.auth.databinding.SppActivityBiometricGuideBinding
import com.dalveren.dalnezo.auth.password.ui.forgetpp.ForgetPasswordObserver
import com.dalveren.dalnezo.auth.password.ui.updatepp.PinUpdateObserver
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.ixbevo.basesdk.util.MetricRecordUtil

class BiometricGuideActivity : BaseBindingActivity<SppActivityBiometricGuideBinding, BiometricGuideViewModel>() {

    override fun inflateBinding(inflater: LayoutInflater): SppActivityBiometricGuideBinding {
        return SppActivityBiometricGuideBinding.inflate(inflater)
    }

    override fun setupContent(bundle: Bundle) {
        val biometricType = JsonObject().apply {
            addProperty(
                "biometric_type",
                BiometricHelper.getBiometricType()
            )
        }
        AuthTracker.trackView(biometricType, "shopee_pay_biometric_id_authentication")
        viewModel.biometricGuide.observe(this, PinUpdateObserver(this, 1))
        // The use button goes through DebounceView, while the later button takes a plain click
        // listener.
        DebounceView<android.view.View>(binding.useButton).setDebouncedClickListener(
            UseBiometricClickListener(
                biometricType,
                this
            )
        )
        binding.laterButton.setOnClickListener(
            LaterBiometricClickListener(
                biometricType,
                this
            )
        )
        viewModel.openResult.observe(this, ForgetPasswordObserver(this, 2))
        viewModel.uiEvent.observe(this, BiometricErrorObserver(this))
        MetricRecordUtil.recordPageView(
            pageName = "guide_open_bio"
        )
    }

    override fun getViewModelClass(): Class<BiometricGuideViewModel> {
        return BiometricGuideViewModel::class.java
    }

    private fun innerOnBackPress() {
        if (!isFinishing) {
            finish()
        }
        // This is the same code-7 report that LaterBiometricClickListener sends, so back and later
        // look alike to the caller.
        BiometricHelper.getInstance().callback?.onError(
            7,
            7,
            AuthErrorUtil.getErrorMessage(7),
            AuthErrorUtil.getErrorMessage(7)
        )
        // Clearing the callback after notifying it keeps any later path from calling the same
        // callback again.
        BiometricHelper.getInstance().callback = null
    }

    override fun onBackPressed() {
        innerOnBackPress()
        finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
