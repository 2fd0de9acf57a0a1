/*
 * Observer for several screens, chosen by mode. Mode 0 drives the OTP resend button through
 * integer states: 1 disables and greys it, 2 refreshes its countdown label, and 3 re-enables it
 * with the theme colour and the plain label; other integers do nothing. Mode 1 handles a nullable
 * LoginResult on the link screen, opening a support web form for one code and otherwise passing
 * the result to the screen. Any other mode counts show and hide toggles on the activity, so the
 * loading overlay stays up until every show has been matched by a hide.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.renreren.common.util.LifecycleMonitorManager
import com.renreren.login.v2.model.LoginResult
import com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity
import com.beeasy.toppay.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.dalveren.dalnezo.common.ui.model.ToggleState
import com.dalveren.ui.component.utils.ThemeAttrUtils
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.utils.EnvUtils
import com.dalveren.sz.picuploadsdk.SdkLogger

class LoadingStateObserver2(val target: AppCompatActivity, val mode: Int) : Observer<Any?> { // 0 is LoginOTPActivity, 1 is THVNLinkShopeeActivity, 2 is BaseBindingActivity
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                target as LoginOTPActivity
                when (value as Int) {
                    1 -> {
                        target.resendButton.isEnabled = false
                        val resendButton = target.resendButton
                        // The shared resources field is filled from the application only on first
                        // use; SdkHelper.application must be set by then, or the !! throws.
                        if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                            androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application!!.resources
                        }
                        resendButton.setTextColor(
                            androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_color_A6000000)
                        )
                    }
                    2 -> {
                        // The label gets a %1$d placeholder appended, which String.format then
                        // fills with the seconds.
                        val state = "${target.getString(R.string.otp_ss_otp_verification_page_button_resend)} (%1\$d)"
                        // The remaining cooldown is in milliseconds and is shown in whole seconds
                        // by integer division, so 4500 gives "(4)".
                        val seconds = target.viewModel.otpCooldownRemaining / 1000
                        val text = String.format(state, seconds)
                        target.resendButton.text = text
                    }
                    3 -> {
                        target.resendButton.isEnabled = true
                        val resendButton = target.resendButton
                        // The colour comes from the top activity's theme; with no tracked
                        // activity, a fixed colour resource is read from the application resources
                        // instead.
                        val activity: Activity? = LifecycleMonitorManager.Holder.INSTANCE.getTopActivity()
                        val color = if (activity != null) {
                            ThemeAttrUtils.getPrimaryColor(activity)
                        } else {
                            if (androidx.camera.core.impl.utils.b_2.a_5 == null) {
                                androidx.camera.core.impl.utils.b_2.a_5 = SdkHelper.application!!.resources
                            }
                            androidx.camera.core.impl.utils.b_2.a_5.getColor(R.color.p_base_color_EE4D2D)
                        }
                        resendButton.setTextColor(color)
                        // The label is reset to the plain text with no countdown suffix.
                        target.resendButton.setText(R.string.otp_ss_otp_verification_page_button_resend)
                    }
                }
            }
            1 -> {
                target as THVNLinkShopeeActivity
                // A null result is ignored by the run call below.
                val result = value as LoginResult?
                result?.run {
                    when (code) {
                        // This code opens a support web form instead of showing the result; the
                        // URL is read from the config key, with a region default chosen by
                        // EnvUtils.isThailand.
                        100162 -> {
                            val csHelpUrl = CcmsConfigReader.getString(
                                "reclaim_phone_cs_url",
                                if (EnvUtils.isThailand()) "https://help.wallet-th.example/portal/webform/webform-id" else "https://cs.wallet-vn.example/portal/inhouse/supervisor/items/webform-list"
                            )


                            // The navigator service may be absent, in which case nothing opens,
                            // but the tracking call below still runs.
                            ServiceRouter.instance.getService(ScreenNavigator::class.java)?.navigateTo(target, csHelpUrl)

                            // The create-account params get button_action set to webform before
                            // they are passed to a_2.o.
                            target.buildCreateAccountParams().apply { addProperty("button_action", "webform") }.let {
                                androidx.appcompat.a_2.o(it)
                            }
                        }
                        else -> {
                            // Every other code hands the whole result to showUiState.
                            target.showUiState(this)
                        }
                    }
                }
            }
            else -> {
                target as BaseBindingActivity<*, *>
                val toggleState = value as ToggleState
                // Each show calls showLoading and raises the count. Two shows followed by one hide
                // leave the count at 1 and the overlay up; the second hide brings it to 0 and
                // removes the overlay.
                if (toggleState.enabled) {
                    LoadingHelper.showLoading(0, target)
                    target.loadingCount++
                    SdkLogger.info("SppBaseActivity", "showLoading loadingCount = ${target.loadingCount}")
                } else {
                    var loadingCount = target.loadingCount
                    // The count never drops below zero. A hide with no matching show still calls
                    // removeLoading, and the next show then needs only one hide.
                    if (loadingCount > 0) {
                        loadingCount--
                        target.loadingCount = loadingCount
                    }
                    if (target.loadingCount == 0) {
                        LoadingHelper.removeLoading(target)
                    }
                    SdkLogger.info("SppBaseActivity", "hideLoading loadingCount = ${target.loadingCount}")
                }
            }
        }
    }
}
