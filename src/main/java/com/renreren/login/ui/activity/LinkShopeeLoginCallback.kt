/*
 * Handles the gateway reply to the Shopee-linked login for LinkShopeeViewModel. Both paths first
 * stop the loading state. A success records a tracking event with the new-user flag and posts true
 * to loginSucceeded. An error is offered to handleLoginError and, only if that returns false, is
 * turned into a report runnable posted to the main thread. Because postValue is used, these
 * callbacks need not run on the main thread.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import com.renreren.common.thread.MainThreadPoster
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.network.gateway.api.GatewayCallback
import com.dalnezo.biz.spp.auth.TermOperation

/**
 * Result callback for login.
 *
 */
class LinkShopeeLoginCallback(
    @JvmField val viewModel: LinkShopeeViewModel,
    @JvmField val activity: Activity,
    @JvmField val phoneNumber: String,
    @JvmField val terms: ArrayList<TermOperation>?,
) : GatewayCallback<AppLoginResponse> {

    override fun onError(code: Int, error: String?, message: String?) {
        this.viewModel.loadingLiveData.postValue(false)
        // Null strings become empty, so the log line and the posted report never carry a null
        // error.
        val errorText = error ?: ""
        val errorMessage = message ?: ""
        Logger2.log("LinkShopeeModel", "doLoginFail failed. code = $code error = $errorText")
        if (!this.viewModel.handleLoginError(this.activity, code, errorMessage, this.phoneNumber, this.terms)) {
            MainThreadPoster.getInstance().post(
                androidx.camera.camera2.internal.compat.CodeReportRunnable(code, 1, this.viewModel, errorText)
            )
        }
    }

    override fun onSuccess(response: AppLoginResponse) {
        val isSignUp = response.isNewUser
        // If no EventTracker is registered, tracking is skipped but the login still succeeds.
        ServiceRouter.instance.getService(EventTracker::class.java)?.let {
            val extraJo = JsonObject()
            extraJo.addProperty("is_new_user", isSignUp)
            it.trackEvent("action_backend_login_api_return_success", "", "", "shopee_pay_signup_login_flow", extraJo)
        }

        this.viewModel.loadingLiveData.postValue(false)
        this.viewModel.loginSucceeded.postValue(true)
    }
}
