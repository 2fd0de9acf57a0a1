/*
 * A LiveData observer shared by several screens, where type decides what the owner object is cast
 * to and how the emitted value is handled. Type 0 shows an OTP attempts-exceeded dialog on the
 * captcha page. Type 1 shows or hides the PIN mismatch hint on the re-enter page. Type 2 confirms
 * biometric activation on the guide page, and any other type copies a string into the activity
 * view model's appContext. Owner and value are untyped, so if the owner, the type and the emitted
 * value do not match, onChanged fails with a cast error.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp

import android.view.View
import androidx.lifecycle.Observer
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricGuideBean
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult
import com.dalveren.dalnezo.auth.databinding.SppFragmentChangePswReEnterBinding
import com.dalveren.dalnezo.auth.password.ui.updatepp.ChangePinReEnterFragment
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity
import com.dalveren.dalnezo.auth.ui.BiometricGuideViewModel
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.ui.BaseBindingFragment
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.ui.component.dialog.CustomDialog
import com.dalveren.ui.component.toast.ToastHelper
import com.ixbevo.basesdk.util.MainThreadHandler

class ForgetPasswordObserver(viewModel: Any?, val type: Int) : Observer<Any?> {
    /**
     * Set once in init. It holds the fragment or activity that each branch casts to, and for types
     * 0, 1 and 2 it is a screen, not a view model.
     */
    val viewModel: Any?
    override fun onChanged(p0: Any?) {
        when (type) {
            0 -> {
                val fragment: VerifyCaptchaFragment = viewModel as VerifyCaptchaFragment
                // The value must be a non-null Boolean here; true shows the dialog and false does
                // nothing.
                val aBoolean: Boolean = p0 as Boolean
                VerifyCaptchaFragment.DEFAULT_CODE
                if (aBoolean) {
                    val builder = CustomDialog.Builder(fragment.activity)
                    builder.cancelable = true
                    builder.title = ResourceUtil.getString(R.string.auth_service_title_otp_attempts_exceeded)
                    builder.message = ResourceUtil.getString(R.string.auth_service_text_otp_attempts_exceeded)
                    builder.setPositiveButton(
                        R.string.auth_service_button_ok,
                        DialogDismissListener()
                    )
                    builder.show()
                }
            }
            1 -> {
                val fragment: ChangePinReEnterFragment = viewModel as ChangePinReEnterFragment
                // A null value leaves the hint as it is. False shows the not-identical hint and
                // puts the input into its error state, and true hides the hint.
                val isIdentical = p0 as Boolean?
                ChangePinReEnterFragment.DEFAULT_STATE
                if (isIdentical != null) {
                    if (!isIdentical) {
                        (fragment.contentBinding as SppFragmentChangePswReEnterBinding).changePswTipsReenter
                            .visibility = View.VISIBLE
                        (fragment.contentBinding as SppFragmentChangePswReEnterBinding).changePswTipsReenter
                            .setText(fragment.getString(R.string.auth_service_reminder_pin_not_identical))
                        (fragment.contentBinding as SppFragmentChangePswReEnterBinding).changePswInputViewReenter.showError()
                    } else {
                        (fragment.contentBinding as SppFragmentChangePswReEnterBinding).changePswTipsReenter
                            .visibility = View.GONE
                    }
                }
            }
            2 -> {
                val activity: BiometricGuideActivity = viewModel as BiometricGuideActivity
                // Any non-null result counts as a success here, and a null one is ignored.
                val bean = p0 as OpenResult?
                BiometricGuideActivity.DEFAULT_CODE
                if (bean != null) {
                    val guide: BiometricGuideBean? =
                        (activity.viewModel as BiometricGuideViewModel).biometricGuide.value
                    val successTips = guide?.successTips
                    ToastHelper.makeToast(
                        activity, successTips ?: "", 0, R.drawable.p_ic_toast_successful
                    ).show()
                    val data = JsonObject()
                    // The tracked payload carries only the biometric type that BiometricHelper
                    // reports.
                    data.addProperty("biometric_type", BiometricHelper.getBiometricType())
                    AuthTracker.trackImpression("shopee_pay_biometric_id_authentication", "activated_successfully_toast", data)
                    // The guide page closes on the main thread 500 ms after the toast and
                    // impression.
                    MainThreadHandler.getInstance().postDelayed(
                        { if (!activity.isFinishing) activity.finish() }, 500L
                    )
                }
            }
            else -> {
                val fragment: BaseBindingFragment<*, *> = viewModel as BaseBindingFragment<*, *>
                p0 as String?
                BaseBindingFragment.defaultValue
                // A null string is passed on as it is, so observers of appContext can receive
                // null.
                fragment.getActivityViewModel().appContext.value = p0
            }
        }
    }

    init {
        this.viewModel = viewModel
    }
}
