/*
 * Base OTP entry screen that shows which channel a code was sent to, runs the resend cooldown and
 * opens the channel picker. Most data comes from the presenter and its delegate, an OtpView that
 * holds the selected channel. startCooldown replaces any running ResendCountdownTimer with a new
 * one scheduled on ThreadManager2; the timer then reposts itself each second through the view
 * until it reaches zero, and detaching the view cancels it. The lateinit views, activity and
 * presenter must be set before these methods run.
 */
package com.dalveren.app.ui.auth2.otp.base

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewStub
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.thread.CancellableTask
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.spp.verify.SppSelectVerificationActivity_
import com.dalveren.app.ui.auth2.otp.spp.verify.VerifyChannelData
import com.dalveren.app.ui.auth2.otp.v4.OtpV4View
import com.dalveren.app.ui.auth2.otp.view.OtpContentStub
import com.dalveren.app.ui.auth2.otp3rd.config.OtpConfig
import com.dalveren.app.util.Attachable
import com.dalveren.app.util.Navigator
import com.dalveren.app.web.WebRegister
import com.dalveren.protocol.shop.VcodeActionType
import com.ixbevo.widget.edittext.VerifyCodeEditText
import com.ixbevo.widget.keyboard.KeyboardDigitalNumView

@Suppress("DEPRECATION")
abstract class OtpBaseView
constructor(context: Context, open val delegate: OtpView, open val mToken: String?) :
    ConstraintLayout(context) {

    companion object {
        const val defaultValue = 0

        /**
         * Sends the input-action tracking event for the screen.
         */
        fun setupUi(view: OtpBaseView) {
            // Tracking
            trackInputAction(view)
        }

        private fun trackInputAction(view: OtpBaseView) {
            val verificationMethod = view.delegate.getSelectedChannel()

            val trackingInfo = Info.InfoBuilder.builder()
                .withPageType("shopee_pay_enter_verification_code")
                .withData(
                    JsonObject().apply {
                        // Maps the selected channel id to its tracking label
                        addProperty(
                            "verification_method",
                            when (verificationMethod) {
                                // Channel ids 1 to 7 map to fixed labels, and any other id, for
                                // example 0, is logged as "unknown". OtpClickListener repeats the
                                // same table, so the two must change together.
                                1 -> "sms"
                                2 -> "voice call"
                                3 -> "whatsapp"
                                4 -> "email"
                                5 -> "zalo"
                                6 -> "viber"
                                7 -> "uis"
                                else -> "unknown"
                            }
                        )
                    }
                )

            TrackingHelper.logTrackingEvent(trackingInfo, "action_input_otp")
        }
    }

    open var otp3rdConfig: OtpConfig = OtpConfig.OtpConfigDefault.INSTANCE

    // Elapsed-realtime millis of the last accepted resend click, read by resendOtp's one-second
    // debounce; it starts at 0.
    var lastClickTime = 0L

    abstract val presenter: OtpPresenter<*>

    open lateinit var activity: Activity

    open lateinit var navigator: Navigator

    open lateinit var tvPhoneNumber: TextView

    open lateinit var tvTip: TextView

    open lateinit var otpKeyboardView: KeyboardDigitalNumView

    lateinit var otpErrorStubLayout: OtpContentStub
    open lateinit var stub_otp_error: ViewStub

    open lateinit var btnResendOtp: TextView
    open lateinit var tvOtpTryOtherMethod: TextView
    open lateinit var scrollView: ScrollView
    // Gives an empty string, not null, when the input holds no text.
    open val verifyCode: String
        get() = otpVerificationCode.text ?: ""

    @JvmField
    var retryCount: Int = 0
    // Current resend countdown, or null before the first startCooldown.
    var cooldownTimer: ResendCountdownTimer? = null
    open var using3rdOtp: Boolean = false

    open lateinit var scope: Attachable

    fun openChannelSelector(
        actions: IntArray,
        exclude: IntArray?,
        autoFinish: Boolean
    ) {
        val data = VerifyChannelData().apply {
            // Drops every action listed in exclude, and a null exclude keeps all of them. Each
            // remaining id becomes a channel flagged as selected when it equals the delegate's
            // current channel: actions [1, 3, 6], exclude [3] and selected 6 give 1 unselected and
            // 6 selected.
            channels = actions.filter { !(exclude != null && it in exclude) }
                .map {
                    VerifyChannelData.VerifyChannel().apply {
                        channelId = it
                        isSelected = it == presenter.delegate.getSelectedChannel()
                    }
                }
            phone = presenter.phoneNumber
        }

        // If serialisation throws or yields null, the fallback still opens the picker, with an
        // empty verifyChannelData string. The result comes back under request code 1022.
        runCatching {
            WebRegister.GSON.toJson(data)
        }.getOrNull()?.let {
            SppSelectVerificationActivity_.intent(context)
                .extra("currentSelectChannel", presenter.delegate.getSelectedChannel())
                .extra("verifyChannelData", it)
                .extra("finishEnterActivityWhenBackPress", autoFinish)
                .startForResult(1022)
        } ?: SppSelectVerificationActivity_.intent(context)
            .extra("currentSelectChannel", presenter.delegate.getSelectedChannel())
            .extra("verifyChannelData", "")
            .extra("finishEnterActivityWhenBackPress", autoFinish)
            .startForResult(1022)
    }

    fun resendOtp() {
        // Manually check prevent repeat resend otp
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        with(presenter) {
            // The resend is requested by handing the presenter back to the delegate through
            // attachPresenter.
            delegate.attachPresenter(this)
        }
    }

    open lateinit var otpVerificationCode: VerifyCodeEditText

    // A non-null channel is switched to and the keypad is shown; with null, the activity is
    // finished only while retryCount is still 0.
    fun handleInputCode(channel: Int?) {
        if (channel != null) {
            presenter.selectChannel(channel)
            otpKeyboardView.visibility = View.VISIBLE
        } else if (retryCount == 0) {
            activity.finish()
        }
    }

    fun startCooldown() {
        setScrollViewVisible(true)
        otpKeyboardView.visibility = View.VISIBLE
        updatePhoneIcon()
        retryCount = CountryDateFormats.currentUnixTime()
        // Stops any earlier countdown before a new one takes over the resend button.
        cooldownTimer?.let {
            it.cancelled = true
            ThreadManager2.instance().remove(it)
        }
        // This cast requires the view to be an OtpV4View. presenter.countdown is the
        // countdown length in seconds.
        cooldownTimer = ResendCountdownTimer(this as OtpV4View, presenter.countdown)
            .apply {
                cancelled = false
                ThreadManager2.instance().schedule(this)
            }
        // The button stays disabled until the timer reaches zero and enables it again.
        btnResendOtp.isEnabled = false
    }

    fun updatePhoneIcon() {
        tvTip.text = presenter.delegate.getInputText()
        // Picks the left icon for the channel; a channel with no branch here clears it.
        when (delegate.getSelectedChannel()) {
            VcodeActionType.SEND_WHATS_APP_OTP.value ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_whatsapp, 0, 0, 0)
            VcodeActionType.SEND_VIBER_OTP.value ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_viber, 0, 0, 0)
            VcodeActionType.SEND_VOICE_OTP.value ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0)
            VcodeActionType.SEND_ZALO_OTP.value ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_zalo, 0, 0, 0)
            VcodeActionType.SEND_SMS_OTP.value ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sms, 0, 0, 0)
            else ->
                tvPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // The icon is read back and resized to 52 by 52 pixels, and setCompoundDrawables, unlike
        // the intrinsic-bounds variant, keeps those bounds. When the icon was cleared the drawable
        // is null and the resize is skipped.
        val composedDrawable = tvPhoneNumber.compoundDrawables[0]
        composedDrawable?.setBounds(0, 0, 52, 52)
        tvPhoneNumber.setCompoundDrawables(composedDrawable, null, null, null)
    }

    fun showOtpError(errorMsg: String) {
        otpKeyboardView.visibility = View.GONE
        otpErrorStubLayout.setContentVisible(true)
        // The stub is inflated before tvContent is read; if tvContent is still null afterwards,
        // the !! throws.
        otpErrorStubLayout.ensureInflated()
        otpErrorStubLayout.tvContent!!.text = errorMsg
    }

    // Seconds left on the countdown, or 0 when none has been started.
    open val cooldownRemainTime: Int
        get() = cooldownTimer?.remainingSeconds ?: 0

    init {
        setBackgroundColor(o0.j(R.color.white))
    }

    /**
     * Cancels the pending countdown before the view is detached.
     */
    final override fun onDetachedFromWindow() {
        cooldownTimer?.let {
            it.cancelled = true
            ThreadManager2.instance().remove(it)
        }
        super.onDetachedFromWindow()
    }

    // Countdown that ticks once per second and rewrites the resend button with the seconds left.
    class ResendCountdownTimer(
        val view: OtpV4View,
        val totalSeconds: Int
    ) : CancellableTask() {

        var remainingSeconds = totalSeconds

        override fun onTick() {
            // This holds once ten ticks have decremented the count: with totalSeconds 60, it is
            // true when remainingSeconds is 50.
            if (totalSeconds - remainingSeconds == 10) {
                view.tvOtpTryOtherMethod.visibility = View.VISIBLE
            }
            // At zero the button is re-enabled with the plain resend label and no further tick is
            // posted, which ends the countdown. A totalSeconds of 0 ends on the first tick.
            if (remainingSeconds <= 0) {
                view.tvOtpTryOtherMethod.visibility = View.VISIBLE
                view.btnResendOtp.run {
                    isEnabled = true
                    setText(R.string.otp_ss_otp_verification_page_button_resend)
                }
            } else {
                // The label shows the value before the decrement, so a 60-second countdown reads
                // (60), (59) and so on down to (1), and the following tick finds 0.
                view.postDelayed(this, 1000)
                view.btnResendOtp.run {
                    val sec = remainingSeconds--
                    val text = view.resources.getText(R.string.otp_ss_otp_verification_page_button_resend).toString() +
                        "(" + sec + ")"
                    this.text = text
                }
            }
        }
    }

    open fun setScrollViewVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden scroll content takes no layout space.
        scrollView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
