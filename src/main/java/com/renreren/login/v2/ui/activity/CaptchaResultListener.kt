package com.renreren.login.v2.ui.activity

import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.merge_common.services.EventTracker
import com.renreren.login.v2.core.captcha.CaptchaManager

/**
 * Told the outcome of each captcha attempt of the phone login. The popups read [viewModel] for the
 * number their events are tracked under; [loginCheckResult] is the check that asked for the captcha.
 */
class CaptchaResultListener(
    @JvmField val viewModel: LoginViewModel,
    @JvmField val loginCheckResult: LoginCheckResult?
) : CaptchaManager.CaptchaListener {

    /**
     * Tracks the attempt as an "ok" click on the captcha popup. A null result counts as success
     * (1); only an explicit false reports 0.
     */
    fun onCaptchaResult(isSuccess: Boolean?) {
        val params = JsonObject()
        params.addProperty("status", if (isSuccess == null || isSuccess) 1 else 0)
        ServiceRouter.instance.getService(EventTracker::class.java)
            ?.trackSession(params, "ok", "captcha_verification_popup", "shopee_pay_login_enter_phone_number")
    }
}
