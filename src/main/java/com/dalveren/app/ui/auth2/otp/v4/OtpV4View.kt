/*
 * Adds settings data to the base OTP view and, while it is being constructed, passes the view to
 * the host's LoginComponent through onOtpV4Required; the context must implement HasComponent and
 * supply a LoginComponent, or the casts throw.
 */
package com.dalveren.app.ui.auth2.otp.v4

import android.content.Context
import com.dalveren.app.ui.auth.login.LoginComponent
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView
import com.dalveren.app.util.HasComponent

open class OtpV4View(
    context: Context,
    otpView: OtpView,
    settingsEventData: GetSettingsV2EventData?,
    token: String?
) : OtpBaseView(context, otpView, token) {

    open fun getSettingsEventData(): GetSettingsV2EventData? {
        return settingsEventData
    }

    /**
     * lateinit, so reading presenter before it is assigned throws.
     */
    override lateinit var presenter: OtpV4Presenter

    private val settingsEventData: GetSettingsV2EventData?

    init {
        this.settingsEventData = settingsEventData
        (context as HasComponent<*>).get().let { it as LoginComponent }.onOtpV4Required(this)
    }
}
