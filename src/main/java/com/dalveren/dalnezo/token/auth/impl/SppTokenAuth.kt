/*
 * Authenticates a user for a token by biometric or PIN and reports the outcome through listener
 * callbacks. Each public entry point starts a fresh coroutine on the main dispatcher, and its
 * exception handler turns uncaught failures into a callback error. The biometric path prechecks
 * for method 2, checks local availability, runs the biometric prompt, and falls back to the PIN
 * path through a dialog or on code 90009. The PIN path can first exchange credentials for a
 * restricted token, then prechecks for method 1, shows the PIN popup and records flow metrics. A
 * loading indicator is shown around remote calls.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.auth.auth.core.RemoteApi
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPreCheckNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.RestrictedTokenNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil
import com.dalveren.dalnezo.token.auth.interv.TokenAuth
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthCommonRequest
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.dalveren.dalnezo.token.auth.impl.api.ErrorPopUtils
import com.dalveren.dalnezo.token.auth.impl.api.LocalApi
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.login.common.remote.AuthResult
import com.ixbevo.login.common.remote.AuthResultListener
import com.ixbevo.login.common.remote.BioAuthCallback
import com.ixbevo.login.common.remote.PinAuthCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dalveren.dalnezo.auth.AuthManager

class SppTokenAuth : TokenAuth {

    /**
     * Created on first use and then shared by every call on this instance; it supplies the
     * restricted-token and precheck requests.
     */
    private val coreProvider by lazy { RemoteApi() }

    /**
     * Created lazily and shared by every call on this instance; it supplies the saved-uid store,
     * the biometric prompt and the PIN popup.
     */
    private val apiProvider by lazy { LocalApi() }

    override fun checkBiometricAvailable(uid: String, callback: AuthResultListener) {
        Logger2.v(4, "SppTokenAuth", "call checkBiometricAvailable uid=$uid callback=$callback")
        // A thrown exception is reported as a failed AuthResult with both biometric flags false,
        // keeping only the message; the error code is dropped.
        CoroutineScope(Dispatchers.Main + SppRestrictTokenAuthManager.createExceptionHandler { errorCode, errorMessage ->
            callback.onResult(AuthResult(success = false, isBiometricAvailable = false, isBiometricEnrolled = false, errorMessage))
        }).launch {
            checkBiometricAvailableCoroutine(uid, callback)
        }
    }

    override fun authByBiometric(activity: FragmentActivity, param: SppAuthVerifyRequest, callback: BioAuthCallback) {
        // The metric event is recorded synchronously, before the coroutine starts.
        MetricRecordUtil.recordEvent("verify_pin", "authByBiometric", param.scenario, null)
        Logger2.v(4, "SppTokenAuth", "call authByBiometric activity=$activity param=$param callback=$callback")
        CoroutineScope(Dispatchers.Main + SppRestrictTokenAuthManager.createExceptionHandler { errorCode, errorMessage ->
            callback.onError(errorCode, errorMessage)
        }).launch {
            authByBiometricCoroutine(param, callback, activity)
        }
    }


    /**
     * Exchanges param.credentialType and param.credentialData for a restricted token, then runs
     * the private PIN flow with that token as its access token.
     */
    fun authByPin(activity: Activity, param: SppAuthCommonRequest, callback: AuthListener) {
        Logger2.v(4, "SppTokenAuth", "call authByPin activity=$activity param=$param callback=$callback")
        CoroutineScope(Dispatchers.Main + SppRestrictTokenAuthManager.createExceptionHandler { errorCode, errorMessage ->
            Logger2.v(6, "SppTokenAuth", "authByPin exception handler errCode=$errorCode,msg= $errorMessage")
            callback.onError(errorCode, errorMessage)
        }).launch {
            LoadingHelper.showLoading(0, activity)
            // The finally block removes the loading indicator even if the token request throws;
            // the exception then reaches the scope's handler and is reported through
            // callback.onError.
            val response = try {
                coreProvider.getRestrictedToken(param.credentialType, param.credentialData)
            } finally {
                LoadingHelper.removeLoading(activity)
            }
            val accessToken = (response.data as? RestrictedTokenNetResponse)?.token
            // A null or blank token, or data that is not a RestrictedTokenNetResponse, stops the
            // flow and reports the response code, with a null message sent as an empty string.
            if (accessToken.isNullOrBlank()) {
                Logger2.v(6, "SppTokenAuth", "authByPin accssToken is null")
                callback.onError(response.code, response.message ?: "")
                return@launch
            }
            // maps a cancelled PIN dialog (code 6) to -1 before reporting
            val callbackWrap = object : AuthListener {
                override fun onSuccess(data: SppAuthData) {
                    Logger2.v(4, "SppTokenAuth", "authByPin success")
                    callback.onSuccess(data)
                }

                // The private flow already reports popup code 6 as -1, so this branch only
                // rewrites a 6 that arrives another way, such as a precheck response code of 6.
                override fun onError(errorCode: Int, errorMessage: String) {
                    Logger2.v(6, "SppTokenAuth", "authByPin onError error code=$errorCode msg=$errorMessage")
                    if (errorCode == 6) {
                        callback.onError(-1, errorMessage)
                    } else {
                        callback.onError(errorCode, errorMessage)
                    }
                }
            }
            // These six arguments resolve to the private suspend authByPin, not to this public
            // overload.
            authByPin(activity, param.scenario, accessToken, param.trackingData, callbackWrap, param.credentialType)
        }
    }

    override fun authByPinWithDefaults(activity: FragmentActivity, param: SppAuthVerifyRequest, callback: PinAuthCallback) {
        // PinAuthCallback is passed where an AuthListener is expected, so it must implement that
        // interface; the request is built from param with the flag value 1.
        authByPin(activity, SppRestrictTokenAuthManager.buildAuthRequest(param, 1), callback)
    }

    private suspend fun checkBiometricAvailableCoroutine(
        uid: String,
        callback: AuthResultListener
    ) {
        // Callers see success=true here too, so only the availability flag marks the failure.
        val fail = fun() {
            Logger2.v(6, "SppTokenAuth", "checkBiometricAvailable fail")
            callback.onResult(AuthResult(success = true, isBiometricAvailable = false, isBiometricEnrolled = false, null))
        }
        // Saves the uid through apiProvider; it runs only in the enrolled branch, before the
        // result is reported.
        val addToken = fun() {
            apiProvider.addSavedBiometricUidWithUserId(uid)
        }
        //local check biometric
        val biometricController = BiometricController.getInstance()
        // Only 0 counts as available; any other value ends the check with the not-available
        // result.
        val localResponse = biometricController.delegate.availability
        // A non-zero local availability still reports success=true, so callers must read
        // isBiometricAvailable rather than success.
        if (localResponse != 0) {
            fail()
            return
        }
        // A biometric key for this uid marks the device as enrolled, and the uid is saved before the
        // result is reported. Otherwise the result is available but not enrolled.
        if (BiometricKeyUtil.getPrivateKey(uid) != null) {
            addToken()
            callback.onResult(AuthResult(success = true, isBiometricAvailable = true, isBiometricEnrolled = true, null))
            return
        }
        callback.onResult(AuthResult(success = true, isBiometricAvailable = true, isBiometricEnrolled = false, null))
    }

    /**
     * start authenticate by biometric
     */
    private suspend fun authByBiometricCoroutine(
        param: SppAuthVerifyRequest,
        callback: BioAuthCallback,
        activity: FragmentActivity
    ) {
        // param.trackingData becomes sceneId, which is later passed as the PIN trackingData if biometric
        // downgrades.
        return authByBiometricSuspend(
            activity,
            param.scenario,
            param.payLoginToken ?: "",
            param.trackingData ?: "",
            param.uid ?: "",
            callback,
            param.credentialType
        )
    }

    /**
     * authenticate by biometric, downgrading to PIN when biometric is not available
     * @param activity show loading animation
     * @param accessToken access token user authenticated successfully
     * @param listener authenticate listener
     */
    private suspend fun authByBiometricSuspend(
        activity: Activity,
        scenario: String,
        accessToken: String,
        sceneId: String,
        requestId: String,
        listener: AuthListener,
        credentialType: Int?
    ) {
        // Shows loading for the method-2 precheck, which is removed once the response returns.
        LoadingHelper.showLoading(0, activity)
        //precheck
        val response = coreProvider.authPreCheck(
            scenario,
            listOf(2),
            null,
            accessToken,
            credentialType
        )
        LoadingHelper.removeLoading(activity)

        // The flow continues only when the precheck's authMethods contains 2; missing data or a
        // missing list also takes the dialog path, whose action runs the PIN flow.
        if ((response.data as? AuthPreCheckNetResponse)?.authMethods?.contains(2) != true) {
            //precheck downgrade
            ErrorPopUtils.showBiometricNotSupportDialog(activity) {
                //downgrade to PIN
                authByPin(
                    activity, scenario, accessToken, sceneId, listener, credentialType
                )
            }
            // The log and return run right after the dialog is requested; the PIN flow runs only
            // when the dialog invokes its action.
            Logger2.v(6, "SppTokenAuth", "authByBiometric precheck fail")
            return
        }

        // With the config flag off (default on) there is no local availability check and
        // forceFingerPrint is false, so the biometric prompt is requested directly.
        val forceFingerPrint = if (RemoteConfig.getBooleanConfig2("authsdk_config", "biometric_force_fingerprint", true)) {
            // Only recommendBioVerifyType 1 forces fingerprint; null data or type defaults to 0
            // and selects the general delegate check instead.
            val isForceFingerPrint = ((response.data as? AuthPreCheckNetResponse)?.recommendBioVerifyType ?: 0) == 1
            Logger2.v(4, "SppTokenAuth", "authByBiometric precheck forceFingerPrint=$isForceFingerPrint")
            if (isForceFingerPrint) {
                val biometricController = BiometricController.getInstance()
                // The session is cleared before availability is read, in both branches.
                biometricController.clearGoogleSession()
                // A missing fingerprint delegate yields 90003, which is non-zero and so leads to
                // the PIN dialog.
                val isFpEnabled = biometricController.fingerprintDelegate?.availability ?: 90003
                if (isFpEnabled != 0) {
                    Logger2.v(6, "SppTokenAuth", "authByBiometric precheck downgrade to pin for BE recommend 1")
                    ErrorPopUtils.showBiometricNotSupportDialog(activity) {
                        //re-precheck & downgrade
                        authByPin(
                            activity, scenario, accessToken, sceneId, listener, credentialType
                        )
                    }
                    return
                }
            } else {
                val biometricController = BiometricController.getInstance()
                biometricController.clearGoogleSession()
                val isFpOrFaceidEnabled = biometricController.delegate.availability
                if (isFpOrFaceidEnabled != 0) {
                    Logger2.v(6, "SppTokenAuth", "authByBiometric precheck downgrade to pin for BE recommend 2")
                    ErrorPopUtils.showBiometricNotSupportDialog(activity) {
                        //re-precheck & downgrade
                        authByPin(
                            activity, scenario, accessToken, sceneId, listener, credentialType
                        )
                    }
                    return
                }
            }
            // The value of this if-expression becomes forceFingerPrint, so it is true only when
            // fingerprint was recommended and is available.
            isForceFingerPrint
        } else {
            false
        }

        //biometric auth
        val bioResponse = apiProvider.getBioAuthenticate(
            activity, forceFingerPrint, scenario, accessToken, requestId, credentialType, sceneId
        )
        // The same scenario, token, ids and credential type are passed on so that a downgrade to
        // PIN can reuse them.
        handleBioResult(bioResponse, activity, scenario, accessToken, sceneId, requestId, listener, credentialType)
    }

    private suspend fun handleBioResult(
        bioResponse: TokenErrorInfo,
        activity: Activity,
        scenario: String,
        accessToken: String,
        sceneId: String,
        requestId: String,
        listener: AuthListener,
        credentialType: Int?
    ) {
        // A non-blank token counts as success whatever the error code holds.
        if (!bioResponse.token.isBlank()) {
            Logger2.v(4, "SppTokenAuth", "authByBiometric callback success")
            listener.onSuccess(SppAuthData(bioResponse.token))
        } else if (bioResponse.errorCode == 90009) {
            Logger2.v(5, "SppTokenAuth", "authByBiometric downgrade to authByPin err=${bioResponse.errorCode} ,msg=${bioResponse.errorMessage}")
            authByPin(activity, scenario, accessToken, sceneId, listener, credentialType)
        } else {
            // Any other blank-token result is reported unchanged to the listener.
            Logger2.v(6, "SppTokenAuth", "authByBiometric bioResponse error=${bioResponse.errorCode},msg=${bioResponse.errorMessage}")
            listener.onError(bioResponse.errorCode, bioResponse.errorMessage)
        }
    }

    /**
     * authenticate by PIN
     * @param accessToken access token user authenticated successfully
     * @param callback authenticate listener
     */
    private suspend fun authByPin(
        activity: Activity,
        scenario: String,
        accessToken: String,
        trackingData: String?,
        callback: AuthListener,
        credentialType: Int?
    ) {
        // Every PIN flow records this start event, whether entered directly or as a biometric
        // downgrade.
        MetricRecordUtil.recordEvent("verify_pin", "authByPin", scenario, null)
        LoadingHelper.showLoading(0, activity)
        // The finally block keeps the loading indicator from staying visible if the precheck
        // throws.
        val response = try {
            coreProvider.authPreCheck(
                scenario,
                listOf(1),
                null,
                accessToken,
                credentialType
            )
        } finally {
            LoadingHelper.removeLoading(activity)
        }
        // The popup is shown only when the precheck's authMethods contains 1; otherwise the
        // failure is recorded with the response code and reported with a null message sent as an
        // empty string.
        if ((response.data as? AuthPreCheckNetResponse)?.authMethods?.contains(1) != true) {
            Logger2.v(6, "SppTokenAuth", "authByPin precheck fail")
            MetricRecordUtil.recordFlowEnd("verify_pin", MetricFactory.Status2.FAIL, "authByPin", response.code.toString(), "1", scenario)
            callback.onError(response.code, response.message ?: "")
            return
        }
        // The forget-PIN entry appears only when the precheck data says so; missing data defaults
        // to hidden.
        val pinResponse = apiProvider.showVerifyPinPopup(
            activity, scenario, accessToken, trackingData, (response.data as? AuthPreCheckNetResponse)?.showForgetPinEntry ?: false, credentialType
        )
        if (pinResponse.token.isBlank()) {
            Logger2.v(6, "SppTokenAuth", "authByPin pinResponse error err=${pinResponse.errorCode}, msg=${pinResponse.errorMessage}")
            // error is the code recorded in the metric and statusRes the status; both start as the
            // popup's error code.
            var error = pinResponse.errorCode
            var statusRes = error
            // For code 6 the caller receives -1, while the metric records error 7 and, as status,
            // AuthManager's lastErrorCode unless that is -1; with lastErrorCode 42 it records "7"
            // and "42", and with -1 it records "7" and "6".
            if (pinResponse.errorCode == 6) {
                callback.onError(-1, pinResponse.errorMessage)
                val cerr = AuthManager.SingletonHolder.INSTANCE.lastErrorCode
                if (cerr != -1) {
                    statusRes = cerr
                }
                error = 7
            } else {
                // Any other code is reported as is and recorded with the same value as both error
                // and status.
                callback.onError(error, pinResponse.errorMessage)
            }
            MetricRecordUtil.recordFlowEnd(
                "verify_pin",
                MetricFactory.Status2.FAIL,
                "authByPin",
                error.toString(),
                "1",
                scenario, statusRes.toString()
            )
            return
        }
        // Success is recorded before the token is handed to the callback.
        MetricRecordUtil.recordFlowEnd("verify_pin", MetricFactory.Status2.SUCCESS, "authByPin", type = "1", name = scenario)
        Logger2.v(4, "SppTokenAuth", "authByPin success")
        callback.onSuccess(SppAuthData(pinResponse.token))
    }
}
