package com.dalveren.app.ui.auth2.otp.base

import text.AppCallbacks
import com.beeasy.toppay.R
import com.dalveren.app.ext.EmptyArrays
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp3rd.confirmation.ConfirmDialogHelper
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.app.ui.base.BasePresenter

@Suppress("DEPRECATION")
abstract class OtpPresenter<V : OtpBaseView> : BasePresenter<V>() {

    /** The resend countdown length in seconds. */
    abstract val countdown: Int

    /** Called when a view is attached (refreshView); subclasses register their receivers here. */
    open fun onInit() {}

    /** Called when the view is released (initView); subclasses unregister here. */
    open fun onDestroy() {}

    override fun initView() = onDestroy()

    override fun refreshView() = onInit()

    lateinit var delegate: OtpView

    /**
     * Backed by Kotlin lazy: once a read succeeds, the same view is returned even if a different
     * one is attached later.
     */
    val view: V
        get() = viewLazy.value as V
    /**
     * Lazily resolves the view attached to this presenter.
     *
     * @throws IllegalAccessException When you access "view" without attaching your view to this presenter.
     */

    val viewLazy: Lazy<OtpBaseView> = lazy(ViewLazyInitializer(this as OtpPresenter<OtpBaseView>))

    val phoneNumber
        get() = delegate.getVerificationCode()

    /**
     * Both start empty, not null, so callers can iterate or test membership before they are set.
     */
    @JvmField
    var channels: IntArray = EmptyArrays.EMPTY_INT_ARRAY
    @JvmField
    var enabledChannels: IntArray = EmptyArrays.EMPTY_INT_ARRAY

    val sppHelper = SppLoginErrorHandler(AppCallbacks())

    fun selectChannel(channel: Int) {
        // The typed code is cleared only when switching to a different channel. Reselecting the
        // current channel keeps what was typed.
        if (channel != delegate.getSelectedChannel()) {
            (value as OtpBaseView).otpVerificationCode.text = ""
        }
        delegate.setSelectedChannel(channel)
    }

    fun showVoiceCallDialog() {
        // Reads the lazy view once and reuses it for every context lookup below.
        val view = view
        ConfirmDialogHelper(
            view.context,
            view.context.getString(R.string.sp_label_otp_voice_confirm_dialog_title),
            R.drawable.ic_phone,
            view.presenter.phoneNumber,
            false,
            view.context.getString(R.string.sp_label_voice_call)
        ).apply {
            showDialog(
                view.context.getString(R.string.sp_label_call_me),
                view.context.getString(R.string.sp_label_cancel),
                null,
                VoiceOtpConfirmListener(view)
            )
        }
    }
}
