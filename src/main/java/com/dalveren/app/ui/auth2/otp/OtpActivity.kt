/*
 * Hosts the OTP verification page inside the login flow. injectComponent builds the
 * LoginComponent, and onPageCreated builds a VerifyOtpView from the current flow state and shows
 * it as the page. That view is kept in otpPresenter, so tracking and activity results can reach
 * it. onActivityResult routes the web-captcha result (request 1021) and the result carrying
 * current_select_channel (1022) either back into the view or to finish. The @JvmField fields are
 * filled from outside; a non-empty fromSource also overrides the tracked verification method.
 */
package com.dalveren.app.ui.auth2.otp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.JsonObject
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.control.ActivityController
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.BaseLoginSignUpActivity
import com.dalveren.app.ui.auth2.FromSourceProvider
import com.dalveren.app.ui.auth2.flow.FlowStateManager
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginView
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.ui.auth2.otp.v4.VerifyOtpView
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.util.HasComponent
import com.dalveren.protocol.shop.VcodeActionType

open class OtpActivity : BaseLoginSignUpActivity(), HasComponent<Any>, FromSourceProvider {
    /**
     * Set only in injectComponent.
     */
    lateinit var loginComponent: LoginComponent
    @JvmField
    var fromSource: String? = null
    /** The token the opener passes as "mToken" (set by VerifyOtpActivity_). */
    @JvmField
    var token: String? = null
    @JvmField
    var otpSource: String? = null
    @JvmField
    var settingsEventData: GetSettingsV2EventData? = null
    /**
     * Assigned in onPageCreated. It stays null when no flow data exists, and then the channel
     * lookup and the handleInputCode call are skipped.
     */
    @JvmField
    var otpPresenter: OtpBaseView? = null


    fun isSmsRetrieverEnabled() = false

    /**
     * loginComponent is lateinit, so calling this before injectComponent throws
     * UninitializedPropertyAccessException.
     */
    override fun get(): Any {
        return loginComponent
    }

    fun trackVerificationMethod() {
        // A non-empty fromSource wins. Otherwise the label comes from the page's selected
        // channel; no page yet, or a value outside 1..7, is labelled "unknown".
        val verificationMethod = when {
            // isNullOrEmpty cannot smart-cast a mutable var property, hence the explicit cast.
            !fromSource.isNullOrEmpty() -> fromSource as String
            else -> when (otpPresenter?.delegate?.getSelectedChannel()) {
                1 -> "sms"
                2 -> "voice call"
                3 -> "whatsapp"
                4 -> "email"
                5 -> "zalo"
                6 -> "viber"
                7 -> "uis"
                else -> "unknown"
            }
        }
        val pageName = getTrackingPageName()
        TrackingHelper.getActivityTrackContext(this)
            ?.logView(JsonObject().apply {
                addProperty("verification_method", verificationMethod)
            }, pageName)
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        try {
            // Flow state is looked up by OtpView's class; with none, the activity finishes instead
            // of showing an empty page.
            val flowData = FlowStateManager.getCurrent(OtpView::class.java)
            flowData?.let {
                val verifyOtpView =
                        VerifyOtpView(this, it, settingsEventData, otpSource).apply {
                            // Called by hand because the view is built with a constructor, and
                            // Android calls onFinishInflate only for inflated views.
                            onFinishInflate()
                        }
                otpPresenter = verifyOtpView
                setPageView(verifyOtpView)
            } ?: run {
                finish()
            }

        } catch (ex: Exception) {
            // Any exception while building the page ends the activity and is reported as
            // non-fatal, with the activity class in the message.
            finish()
            LuBanMgr.getNonFatalTracker().report(ex, "setContentView error ${javaClass}")
        }
    }

    fun getFlowData(): String? {
        return try {
            // Reads the source from the SppLoginView flow state and turns any Throwable, not only
            // Exception, into null.
            FlowStateManager.getCurrent(SppLoginView::class.java)?.getSource()
        } catch (e: Throwable) {
            null
        }
    }

    override fun getPageName(): String {
        return "login"
    }

    fun getModuleName(): String {
        return "otp"
    }

    fun getTrackingPageName(): String {
        return "shopee_pay_enter_verification_code"
    }

    override fun injectComponent(appComponent: AppUserComponent) {
        // Must run before get(), which reads loginComponent.
        loginComponent = LoginComponent(ActivityModule(this), appComponent)
        loginComponent.injectOtpActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1021 -> {
                data?.let {
                    if (it.hasExtra("EXTRA_WEB_CAPTCHA_STATUS")) {
                        // hasExtra is checked first, so a missing status extra or null data leaves
                        // the page open; the default 1 is never used to decide.
                        val webCaptchaStatus =
                            it.getIntExtra(
                                "EXTRA_WEB_CAPTCHA_STATUS",
                                1
                            )
                        // Only captcha status 3 keeps the page open.
                        if (webCaptchaStatus != 3) {
                            finish()
                        }
                    }
                }
            }
            1022 -> {
                // On RESULT_OK the selected channel goes to the view, defaulting to SEND_SMS_OTP's
                // value when the extra is absent. Result code 2 leaves the page open, and any
                // other code, such as RESULT_CANCELED (0), finishes it.
                if (Activity.RESULT_OK == resultCode) {
                    val result =
                            data?.getIntExtra(
                            "current_select_channel",
                            VcodeActionType.SEND_SMS_OTP.value
                        )
                    result?.let {
                        otpPresenter?.handleInputCode(it)
                    }
                } else if (2 != resultCode) {
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first, then the whole flow is finished and the back click
        // reported.
        super.onBackPressed()
        ActivityController.finishFlow(this@OtpActivity)
        FlowReporter.reportFlowEvent(
                "login",
                "otp_click_back",
                null
        )
    }

    override fun getFromSource() = fromSource
}
