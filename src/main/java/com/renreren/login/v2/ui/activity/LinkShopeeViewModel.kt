/*
 * View model that links a Shopee authorization to the login and reports the outcome through
 * LiveData. loginWithShopee validates its inputs, sets loadingState, and calls AuthApi's
 * linkShopee with a callback. On success it clears loading and posts true to loginSuccess. On
 * error it clears loading and passes the request details to LoginFailRunnable on the main thread.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.renreren.common.thread.MainThreadPoster
import com.renreren.login.v2.core.AuthApi
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.network.gateway.api.GatewayCallback
import com.dalnezo.biz.spp.auth.TermOperation

class LinkShopeeViewModel(context: Application) : LoginOTPViewModel(context) {

    /**
     * Posted true when the link call succeeds. This class never posts false to it.
     */
    val loginSuccess = MutableLiveData<Boolean>()

    fun loginWithShopee(
        activity: Activity,
        authCode: String,
        scopes: ArrayList<TermOperation>?,
        userLoginToken: String?,
        loginMethod: Int?
    ) {
        // An empty token counts as missing. The method returns before loading is shown, so bad
        // input only produces a log entry.
        if (userLoginToken.isNullOrEmpty() || loginMethod == null) {
            Logger2.error(TAG, "loginWithShopee, userLoginToken or method is null")
            return
        }
        // postValue is used here and in the callbacks so the updates work from any thread.
        loadingState.postValue(true)
        val loginResponseCallback: GatewayCallback<AppLoginResponse> =
            object : GatewayCallback<AppLoginResponse> {
                override fun onSuccess(response: AppLoginResponse) {
                    loadingState.postValue(false)
                    loginSuccess.postValue(true)
                }

                override fun onError(errorCode: Int, errorMessage: String?, errorExtra: String?) {
                    loadingState.postValue(false)
                    // Qualified this gives the runnable the view model rather than the callback
                    // object. Null message and extra become empty strings.
                    val viewModel = this@LinkShopeeViewModel
                    val errorMsg = errorMessage ?: ""
                    val errorData = errorExtra ?: ""
                    val scopeList = scopes
                    val methodCode = loginMethod
                    Logger2.error(TAG, "doLoginFail failed. code = $errorCode error = $errorMsg")
                    // The failure path sets LiveData .value and touches the activity, so it must
                    // run on the main thread. It runs at once if already there, otherwise it is
                    // posted.
                    MainThreadPoster.getInstance().runOrPost(LoginFailRunnable(
                        errorCode,
                        methodCode,
                        activity,
                        viewModel,
                        errorData,
                        userLoginToken,
                        errorMsg,
                        scopeList)
                    )
                }
            }

        AuthApi.client.apply {
            // authToken!! throws NullPointerException if the token is null. The current session
            // token is sent with the request.
            linkShopee(authCode, userLoginToken, loginMethod, authToken!!, scopes, LoginSessionHolder.sessionToken, loginResponseCallback)
        }
    }

    /**
     * A linked account is logged in: the post-login guide follows, as after an OTP login.
     */
    fun onLinkSuccess(activity: Activity) {
        showPostLoginGuide(activity)
    }

    companion object {
        const val TAG = "LinkShopeeModel"
    }
}
