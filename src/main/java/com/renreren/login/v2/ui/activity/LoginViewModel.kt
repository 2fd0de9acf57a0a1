package com.renreren.login.v2.ui.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renreren.login.v2.consentflow.ConsentState
import com.renreren.login.v2.consentflow.bean.ConsentGroup
import com.renreren.login.v2.consentflow.bean.ConsentResponse
import com.renreren.login.v2.core.AuthApi
import com.renreren.login.v2.model.LoginResult
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.login.common.net.LoginCheckType
import com.ixbevo.login.common.net.LoginResponse2
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest

/**
 * State of the v2 phone login screen. Next runs a login check for the number; a passing check
 * keeps the account details the OTP screen needs, asks for the OTP and sets [otpRequested], and a
 * failing one is published as [loginResult].
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /** Country code and input as checked, e.g. "66812345678"; the captcha popups track under it. */
    @JvmField
    var phoneNumber: String = ""

    @JvmField
    val countryCode = MutableLiveData<String>()

    @JvmField
    val phoneInput = MutableLiveData<String>()

    @JvmField
    val consentGroups = MutableLiveData<List<ConsentGroup>>()

    @JvmField
    val submitEnabled = MutableLiveData<Boolean>()

    /** True from the OTP request until its answer; LoginStatusCallback clears it either way. */
    @JvmField
    val requestingOtp = MutableLiveData<Boolean>()

    @JvmField
    val otpRequested = MutableLiveData<Boolean>()

    @JvmField
    val loginResult = MutableLiveData<LoginResult>()

    // Filled from the passing login check and handed to the OTP screen.
    @JvmField
    var userLoginToken: String = ""

    @JvmField
    var displayPhone: String = ""

    @JvmField
    var encryptedPhone: String = ""

    @JvmField
    var needPreLogin: Boolean = false

    /**
     * Submit needs a number of at least 4 digits (whitespace trimmed) and every required consent
     * group accepted. Sets the value directly, so call it on the main thread.
     */
    fun updateSubmitEnabled() {
        val accepted = ConsentState.Holder.INSTANCE.areRequiredGroupsAccepted(consentGroups.value)
        val length = phoneInput.value?.trim()?.length ?: 0
        submitEnabled.value = length >= 4 && accepted
    }

    /**
     * Fetches the consent groups once. A failure or a missing list only logs, so a later call asks
     * again.
     */
    fun loadConsentGroups() {
        if (consentGroups.value != null) {
            return
        }
        val request = GatewayRequest.Builder<ConsentResponse>()
            .path("/user/v1/terms/latest/get")
            .responseType(ConsentResponse::class.java)
            .method("POST")
            .build()
        GatewayDispatcher.getInstance().send(object : GatewayCallback<ConsentResponse> {
            override fun onSuccess(response: ConsentResponse) {
                val groups = response.termGroups
                if (groups == null) {
                    Logger2.warn("LoginViewModel", "[loadConsentGroups] term groups empty")
                    return
                }
                consentGroups.postValue(groups)
            }

            override fun onError(code: Int, msg: String?, data: String?) {
                Logger2.warn("LoginViewModel", "[loadConsentGroups], code = $code error = $msg")
            }
        }, request)
    }

    /**
     * Runs the login check for [phone] under the current country code.
     */
    fun checkPhone(phone: String) {
        phoneNumber = (countryCode.value ?: "") + phone
        LoginRemote.appLoginCheck(LoginCheckType.LOGIN_CHECK_TYPE_PHONE, phoneNumber, null,
            object : GatewayCallback<LoginResponse2> {
                override fun onSuccess(response: LoginResponse2) {
                    userLoginToken = response.userLoginToken
                    displayPhone = response.userInfoForDisplay.phone
                    encryptedPhone = response.encryptedData
                    needPreLogin = response.needPreLogin
                    requestOtp(userLoginToken)
                    otpRequested.postValue(true)
                }

                override fun onError(code: Int, msg: String?, data: String?) {
                    loginResult.postValue(LoginResult(code, msg, data))
                }
            })
    }

    /**
     * Asks for an OTP for the account behind [userLoginToken]. requestingOtp is posted before the
     * request goes out, so the screen can show it at once.
     */
    fun requestOtp(userLoginToken: String) {
        requestingOtp.postValue(true)
        AuthApi.requestOtp(userLoginToken, LoginStatusCallback(this))
    }
}
