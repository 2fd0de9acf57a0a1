/*
 * Runs a user's identity check and the switching-on of biometric login, and reports each outcome
 * through ICallback as an auth error code, a raw origin code, a message and extras. verify checks
 * its arguments and posts a pre-check request. The VerifyFlowCallback built for that call then
 * starts the PIN dialog or a biometric attempt, and most biometric errors fall back to PIN; start
 * and end metrics are recorded under "verify_pin". openBiometric blocks overlapping runs with
 * isOpening, checks whether biometrics are already on, gets a secure token (from the caller, or by
 * re-entering verify with PIN only) and hands key-pair creation to an executor. Both flows read
 * the shared instance through SingletonHolder, and every verify call resets trackerInfo,
 * lastErrorCode and callbackRef first. Static helpers route verify errors to exception pages and
 * show simple dialogs.
 */
package com.dalveren.dalnezo.auth

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.camera.core.g0
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.dalnezo.auth.auth.AuthCallback
import com.dalveren.dalnezo.auth.auth.core.AuthPreCheckCallback
import com.dalveren.dalnezo.auth.auth.core.MainThreadCallback
import com.dalveren.dalnezo.auth.auth.model.bean.AuthVerifyBean
import com.dalveren.dalnezo.auth.auth.model.param.AuthPreCheckRequest
import com.dalveren.dalnezo.auth.auth.model.param.AuthPreCheckResponse
import com.dalveren.dalnezo.auth.auth.model.param.AuthTrackerInfo
import com.dalveren.dalnezo.auth.auth.model.param.ICallback
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult
import com.dalveren.dalnezo.auth.auth.model.type.AuthMethodType
import com.dalveren.dalnezo.auth.biometric.BiometricAuthFlow
import com.dalveren.dalnezo.auth.biometric.BiometricCallback
import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import com.dalveren.dalnezo.auth.biometric.BiometricOpenCheckCallback
import com.dalveren.dalnezo.auth.biometric.KeyPairCreateCallback
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo
import com.dalveren.dalnezo.auth.biometric.model.bean.IsOpenedResult
import com.dalveren.dalnezo.auth.biometric.model.bean.VerifyBioResult
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult
import com.dalveren.dalnezo.auth.common.AuthErrorUtil
import com.dalveren.dalnezo.auth.common.util.BiometricKeyUtil
import com.dalveren.dalnezo.auth.password.PasswordManager
import com.dalveren.dalnezo.auth.password.VerifyPinCallbackAdapter
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.auth.password.model.param.VerifyPinResult
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyPasswordDialogFragment
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.google.GoogleAuthHandler
import com.dalveren.dalnezo.common.util.ActivityUtil
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.dalnezo.common.util.TrackUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.ui.component.dialog.CustomDialog
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.model.PageEvent
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.basesdk.proxy.SppProxy
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.basesdk.util.SchedulerUtil
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.api.GatewayRequest
import text.LogHelper
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledExecutorService

/**
 * The constructor is public, but the flows read SingletonHolder.INSTANCE for lastErrorCode and for
 * the PIN re-entry. State kept on any other instance is not seen by those reads.
 */
class AuthManager {
    /** Made on the first delayed error report (VerifyAuthCallback) and reused after. */
    @JvmField
    var mainHandler: Handler? = null
    /**
     * Holds the callback of the latest verify or openBiometric call weakly, so the manager does
     * not keep that callback reachable. Each of those calls overwrites it, including the verify
     * call that openBiometric makes for its PIN step.
     */
    var callbackRef: WeakReference<ICallback<*>>? = null
    /**
     * Read once, when the instance is built; for the shared instance that happens on first access
     * to SingletonHolder. When true, successful results carry trackerInfo. Because this is a val,
     * a later config change does not reach this instance.
     */
    private val shouldReturnTrackerInfo =
        RemoteConfig.getBooleanConfig(
            "authsdk_config",
            "should_return_tracker_info",
            true
        )

    /**
     * -1 means no cached code, and verify resets it to -1 at the start. The biometric 90008 branch
     * and the PIN error path put a non -1 value here into the flow-end metric in place of the
     * origin code.
     */
    @JvmField
    var lastErrorCode = -1

    /**
     * verify replaces this with a new object, which is then filled as the flow runs:
     * userVerifyType becomes 1 for PIN or 2 for biometric, and userVerifyEndTime is stamped on
     * success. A result that already holds the old object keeps it after a later verify.
     */
    @JvmField
    var trackerInfo: AuthTrackerInfo = AuthTrackerInfo()

    @Volatile
    private var isOpening: Boolean = false
    /**
     * Argument failures are reported at once with code 2, before any metric starts. Once those
     * checks pass, verify returns right after sending the pre-check, and the chosen method's
     * outcome reaches callback later from the callbacks built here.
     */
    fun verify(activity: Activity?, verifyInfo: VerifyInfo?, callback: ICallback<VerifyResult>?) {
        //重置cacheErrorCode
        lastErrorCode = -1
        // A null callback is the only failure thrown rather than reported, because there is
        // nowhere to report it. lastErrorCode has already been reset above, so even a call that
        // throws clears it.
        if (callback == null) {
            throw IllegalArgumentException("Call back must not be null")
        }

        //reset
        this.trackerInfo = AuthTrackerInfo()
        // Stored before the activity and info checks, so even a call rejected just below replaces
        // the previous callback.
        this.callbackRef = WeakReference(callback)
        // Each argument failure logs its own reason. All of them answer with code 2 as both the
        // error and origin code, and the code-2 message as both message and extras.
        if (activity == null) {
            AuthTracker.logSimpleEvent(200002, "verify", "activity is null")
            LogHelper.logInfoTagged(TAG, "[verifyFlow] start, activity = null")
            callback.onError(
                2,
                2,
                AuthErrorUtil.getErrorMessage(2),
                AuthErrorUtil.getErrorMessage(2)
            )
            return
        }
        if (verifyInfo == null) {
            AuthTracker.logSimpleEvent(200002, "verify", "VerifyInfo is null")
            LogHelper.logInfoTagged(TAG, "[verifyFlow] start, info = null")
            callback.onError(
                2,
                2,
                AuthErrorUtil.getErrorMessage(2),
                AuthErrorUtil.getErrorMessage(2)
            )
            return
        }
        LogHelper.logInfo(TAG, "[verifyFlow] start, verifyInfo = $verifyInfo")
        val authMethods = verifyInfo.authMethods
        // isNullOrEmpty rejects both a null list and an empty one. This method does not read the
        // entries themselves.
        if (authMethods.isNullOrEmpty()) {
            AuthTracker.logSimpleEvent(200002, "verify", "authMethods is empty")
            LogHelper.logInfoTagged(TAG, "[verifyFlow] start, authMethods is empty.")
            callback.onError(
                2,
                2,
                AuthErrorUtil.getErrorMessage(2),
                AuthErrorUtil.getErrorMessage(2)
            )
            return
        }

        // The bean carries the scenario into the pre-check callback. Its scenario is also the one
        // used by recordFlowStart and the request body.
        val authVerifyBean = AuthVerifyBean()
        authVerifyBean.scenario = verifyInfo.scenario
        // Opens the "verify_pin" flow metric. Every onSuccess or onError sent to callback further
        // down is preceded by a recordFlowEnd. The biometric fallback branches do not close the
        // flow; they hand over to the PIN dialog, whose callbacks close it.
        MetricRecordUtil.recordFlowStart(
            "verify_pin",
            null,
            authVerifyBean.scenario,
            null
        )

        // Built for each call, so it captures that call's activity, info, callback and bean. It is
        // given to the pre-check callback, and its startVerify leads to onAuthMethodChosen.
        val authCallback: VerifyFlowCallback = object : VerifyFlowCallback(activity, verifyInfo, callback, authVerifyBean) {
            // 1 opens the PIN dialog and 2 tries biometrics first; any other value starts nothing.
            // canFallback travels on to the PIN dialog, where it decides whether a cancel button
            // is shown.
            override fun onAuthMethodChosen(@AuthMethodType authMethodType: Int, canFallback: Boolean) {
                when (authMethodType) {
                    1 -> showPinDialog(canFallback)
                    2 -> {
                        // Set before the biometric check; a later fallback overwrites it with 1 in
                        // showPinDialog.
                        trackerInfo.userVerifyType = 2
                        MetricRecordUtil.recordEvent(
                            "verify_pin",
                            "verify_pin_did_start",
                            null,
                            2.toString(),
                            null,
                            verifyInfo.scenario
                        )
                        val biometricHelper = BiometricHelper.getInstance()

                        // The BiometricAuthFlow wraps the helper, the outer callback below, the
                        // info and the activity. The attempt's results come back through that
                        // callback's onSuccess and onError.
                        biometricHelper.checkBiometricOpened(
                            BiometricAuthFlow(
                                biometricHelper,
                                object : AuthOuterCallback() {
                                    override fun onSuccess(result: Any) {
                                        // The cast throws ClassCastException if the flow passes
                                        // anything other than a VerifyBioResult.
                                        result as VerifyBioResult
                                        AuthTracker.trackBioAuthResult(
                                            verifyInfo.generateTrackData(),
                                            0,
                                            "success"
                                        )
                                        // Only the secure token is taken from the biometric
                                        // result.
                                        val mResult = VerifyResult().apply {
                                            this.secureToken = result.secureToken
                                        }
                                        this@AuthManager.trackerInfo.userVerifyEndTime =
                                            System.currentTimeMillis()
                                        if (shouldReturnTrackerInfo) {
                                            mResult.trackerInfo = this@AuthManager.trackerInfo
                                        }
                                        // Flow end for a biometric success: auth code "0", method
                                        // "2", origin code "0", matching the argument order the
                                        // PIN error path uses.
                                        MetricRecordUtil.recordFlowEnd(
                                            "verify_pin",
                                            MetricFactory.Status2.SUCCESS,
                                            null,
                                            0.toString(),
                                            2.toString(),
                                            verifyInfo.scenario,
                                            0.toString()
                                        )
                                        MetricRecordUtil.recordEvent(
                                            "verify_pin",
                                            "verify_pin_did_complete",
                                            null,
                                            2.toString(),
                                            0.toString(),
                                            verifyInfo.scenario
                                        )
                                        callback.onSuccess(mResult)
                                    }

                                    override fun onError(
                                        errorCode: Int,
                                        originErrorCode: Int,
                                        errorMsg: String?,
                                        resultExtras: String?
                                    ) {
                                        // Every biometric error is tracked and counted as a
                                        // completed attempt first; only then does the branch below
                                        // decide whether the user continues by PIN.
                                        AuthTracker.trackBioAuthResult(
                                            verifyInfo.generateTrackData(),
                                            errorCode,
                                            errorMsg
                                        )
                                        MetricRecordUtil.recordEvent(
                                            "verify_pin",
                                            "verify_pin_did_complete",
                                            null,
                                            2.toString(),
                                            originErrorCode.toString(),
                                            verifyInfo.scenario
                                        )
                                        // Example: 90003 logs 200015 and opens the PIN dialog with
                                        // the same canFallback, 90006 shows a retry dialog
                                        // instead, and 90008 ends the flow. A code not listed,
                                        // such as 90007, logs 200017 and still falls back to PIN.
                                        when (errorCode) {
                                            // These codes and the else branch both open the PIN
                                            // dialog; the only difference is the tracker event id
                                            // they log.
                                            90002,
                                            90003,
                                            90004,
                                            90005,
                                            90009,
                                            90010,
                                            90011,
                                            90012 -> {
                                                //Biometric fallback to PIN
                                                AuthTracker.logErrorEvent(
                                                    200015,
                                                    "verify",
                                                    errorCode,
                                                    "biometric fallback",
                                                    errorMsg
                                                )
                                                LogHelper.logInfo(
                                                    TAG,
                                                    "[VerifyPin] Biometric error <$errorCode $errorMsg>, Biometric fallback to pin"
                                                )
                                                showPinDialog(canFallback)
                                            }
                                            90006 -> {
                                                //Biometric info changed
                                                AuthTracker.logErrorEvent(
                                                    200016,
                                                    "verify",
                                                    errorCode,
                                                    "biometric info changed",
                                                    errorMsg
                                                )
                                                // Not cancelable, and the only button is the retry
                                                // listener, which gets this callback and the same
                                                // canFallback value.
                                                val builder = CustomDialog.Builder(activity)
                                                builder.cancelable = false
                                                builder.buttonLayout = 0
                                                builder.title =
                                                    activity.getString(R.string.auth_service_title_bio_auth_inactivated)
                                                builder.message =
                                                    activity.getString(R.string.auth_service_text_bio_auth_inactivated)
                                                builder.setNegativeButton(
                                                    R.string.auth_service_button_bio_attempt_failed,
                                                    RetryClickListener(this, canFallback)
                                                )
                                                builder.show()
                                            }
                                            90008 -> {
                                                // Read from the shared instance, not from
                                                // this@AuthManager. Example: with lastErrorCode at
                                                // -1 and originErrorCode 123, the flow-end metric
                                                // gets 123; with a cached 5, it gets 5. The caller's
                                                // onError receives originErrorCode in both cases.
                                                val cachedErrorCode = SingletonHolder.INSTANCE.lastErrorCode
                                                val mErrorCode = if (cachedErrorCode == -1) {
                                                    originErrorCode
                                                } else {
                                                    cachedErrorCode
                                                }
                                                MetricRecordUtil.recordFlowEnd(
                                                    "verify_pin",
                                                    MetricFactory.Status2.FAIL,
                                                    null,
                                                    7.toString(),
                                                    2.toString(),
                                                    verifyInfo.scenario,
                                                    mErrorCode.toString()
                                                )
                                                MetricRecordUtil.recordSingleEvent(originErrorCode, "verify_pin", null, verifyInfo.scenario)
                                                // Reported as code 7 with the code-7 message. There
                                                // is no PIN fallback on this path.
                                                callback.onError(
                                                    7,
                                                    originErrorCode,
                                                    AuthErrorUtil.getErrorMessage(7),
                                                    resultExtras
                                                )
                                            }
                                            else -> {
                                                AuthTracker.logErrorEvent(
                                                    200017,
                                                    "verify",
                                                    errorCode,
                                                    "verify biometric other error",
                                                    errorMsg
                                                )
                                                showPinDialog(canFallback)
                                            }
                                        }
                                    }
                                },
                                verifyInfo,
                                activity
                            )
                        )
                    }
                }
            }

            private fun showPinDialog(canFallback: Boolean) {
                // Marks PIN as the method in use, including when this is reached as a biometric
                // fallback.
                trackerInfo.userVerifyType = 1
                val scenario = verifyInfo.scenario
                // A page-view event keyed by scenario_id, sent every time the dialog is about to
                // be shown, including on each fallback.
                val eventData = JsonObject()
                eventData.addProperty("scenario_id", scenario)
                val eventBuilder = PageEvent.PageEventBuilder()
                eventBuilder.setOperation("view")
                eventBuilder.setPageType("shopeepay_auth_sdk_pin_verification")
                eventBuilder.setData(eventData)
                val event = PageEvent(eventBuilder)
                TrackUtil.track(event)
                // Start event for method "1". After a fallback, the biometric start and complete
                // events are already recorded, so both methods show up within the same flow.
                MetricRecordUtil.recordEvent(
                    "verify_pin",
                    "verify_pin_did_start",
                    null,
                    1.toString(),
                    null,
                    verifyInfo.scenario
                )
                val pinCallback = object : ICallback<Any> {
                    override fun onSuccess(result: Any) {
                        // Throws if the adapter passes anything other than a VerifyPinResult.
                        result as VerifyPinResult
                        val mResult = VerifyResult()
                        // The result is filled by fromPinResult, whereas the biometric path copies
                        // only the token.
                        mResult.fromPinResult(result)
                        this@AuthManager.trackerInfo.userVerifyEndTime = System.currentTimeMillis()
                        if (shouldReturnTrackerInfo) {
                            mResult.trackerInfo = this@AuthManager.trackerInfo
                        }
                        MetricRecordUtil.recordFlowEnd(
                            "verify_pin",
                            MetricFactory.Status2.SUCCESS,
                            null,
                            0.toString(),
                            1.toString(),
                            verifyInfo.scenario,
                            0.toString()
                        )
                        MetricRecordUtil.recordEvent(
                            "verify_pin",
                            "verify_pin_did_complete",
                            null,
                            1.toString(),
                            0.toString(),
                            verifyInfo.scenario
                        )
                        callback.onSuccess(mResult)
                    }

                    override fun onError(
                        errorCode: Int,
                        originErrorCode: Int,
                        errorMsg: String?,
                        resultExtras: String?
                    ) {
                        AuthTracker.logErrorEvent(200007, "verify", errorCode, "pin verify fail", errorMsg)
                        // The password error code is translated into the auth code the caller
                        // sees. originErrorCode goes out unchanged.
                        val mErrorCode = AuthErrorUtil.passwordToAuthErrorCode(errorCode)
                        val cachedErrorCode = SingletonHolder.INSTANCE.lastErrorCode
                        // Example: a mapped code 7 with lastErrorCode 42 puts 42 in the flow-end
                        // metric. A mapped 7 with lastErrorCode -1, or any other mapped code, puts
                        // originErrorCode there.
                        val lastOriginErrorCode = if (mErrorCode == 7 && cachedErrorCode != -1) {
                            cachedErrorCode
                        } else {
                            originErrorCode
                        }
                        MetricRecordUtil.recordFlowEnd(
                            "verify_pin",
                            MetricFactory.Status2.FAIL,
                            null,
                            mErrorCode.toString(),
                            1.toString(),
                            verifyInfo.scenario,
                            lastOriginErrorCode.toString()
                        )
                        // recordSingleEvent always gets the raw origin code, even when the
                        // flow-end metric used the cached one.
                        MetricRecordUtil.recordSingleEvent(originErrorCode, "verify_pin", null, verifyInfo.scenario)
                        MetricRecordUtil.recordEvent(
                            "verify_pin",
                            "verify_pin_did_complete",
                            null,
                            1.toString(),
                            originErrorCode.toString(),
                            verifyInfo.scenario
                        )
                        // The message follows the mapped code, not the raw password code.
                        callback.onError(
                            mErrorCode,
                            originErrorCode,
                            AuthErrorUtil.getErrorMessage(mErrorCode),
                            resultExtras
                        )
                    }
                }
                ForgetPasswordApi()
                // The adapter wraps pinCallback in the callback type the dialog takes.
                val pinCallbackAdapter = VerifyPinCallbackAdapter(pinCallback)
                LogHelper.logInfo("PasswordCore", "showPswVerifyDialog activity = $activity")
                // Both calls run before the dialog is created, on the same activity the dialog
                // will be shown in.
                ActivityUtil.updateLanguage(activity, DalneZo.instance.getLanguage())
                SppProxy.getProxy(GoogleAuthHandler::class.java).onActivityAttached(activity)
                val dialog = VerifyPasswordDialogFragment()
                // With canFallback false the dialog has no cancel button.
                dialog.showCancelButton = canFallback
                dialog.callback = pinCallbackAdapter
                dialog.verifyInfo = verifyInfo
                // Shown through the activity's fragmentManager under the tag "spp_verify_pp".
                dialog.show(activity.fragmentManager, "spp_verify_pp")
            }
        }
        // Pre-check step: the gateway is asked about this scenario before any verification UI
        // appears; only the loader is shown meanwhile.
        LogHelper.logInfo("AuthCore", "[requestAuthPreCheck] start.")
        val preCheckRequest = AuthPreCheckRequest()
        preCheckRequest.scenario = authVerifyBean.scenario
        // Shown before the request is sent. Nothing in this method hides it again.
        LoadingHelper.showLoading(0, activity)
        // The chain is authCallback inside AuthPreCheckCallback inside MainThreadCallback, and the
        // outermost wrapper is what the dispatcher receives.
        val preCheckCallback = AuthPreCheckCallback(activity, authVerifyBean, authCallback)
        val requestBuilder = GatewayRequest.Builder<Any>()
        requestBuilder.path = "/user/v1/pin/auth/precheck"
        requestBuilder.body = preCheckRequest
        requestBuilder.responseType = AuthPreCheckResponse::class.java
        requestBuilder.method = "POST"
        val gatewayRequest = requestBuilder.build()
        // verify returns once send does; the rest of the flow runs from the callbacks built above.
        GatewayDispatcher.getInstance().send(MainThreadCallback(preCheckCallback), gatewayRequest)
    }

    /**
     * Every success and error callback written in this method clears isOpening. In the
     * key-creation branch, clearing is left to biometricCallback, which KeyPairCreateCallback is
     * given.
     */
    fun openBiometric(
        activity: Activity?, info: BiometricOpenInfo?, callback: ICallback<OpenResult>
    ) {
        // A call made while a flow is running is reported as a general error and returns. The
        // flag stays set until the running flow ends.
        if (isOpening) {
            // The rejected call does not touch callbackRef, which keeps pointing at the running
            // call's callback.
            Logger2.v(5, "biometric_open", "open Biometric is not finished")
            callback.onError(
                1,
                1,
                AuthErrorUtil.getErrorMessage(1),
                AuthErrorUtil.getErrorMessage(1)
            )
            return
        } else {
            isOpening = true
            // Taken before the argument checks, so a call rejected by them still replaces
            // callbackRef.
            callbackRef = WeakReference(callback)
        }

        // Info is checked before activity here, the reverse of verify's order. Both checks answer
        // with code 2 and clear the flag before returning.
        if (info == null) {
            AuthTracker.logSimpleEvent(205002, "open_biometric", "info is null")
            callback.onError(
                2,
                2,
                AuthErrorUtil.getErrorMessage(2),
                AuthErrorUtil.getErrorMessage(2)
            )
            isOpening = false
            return
        }

        if (activity == null) {
            AuthTracker.logSimpleEvent(205002, "open_biometric", "activity is null")
            callback.onError(
                2,
                2,
                AuthErrorUtil.getErrorMessage(2),
                AuthErrorUtil.getErrorMessage(2)
            )
            isOpening = false
            return
        }

        val biometricHelper = BiometricHelper.getInstance()
        // BiometricOpenCheckCallback wraps the helper and the callback below. From here, each
        // branch either ends the run or obtains a token and continues in proceedWithToken.
        biometricHelper.checkBiometricOpened(BiometricOpenCheckCallback(
            biometricHelper,
            object : ICallback<Any> {
                override fun onSuccess(result: Any) {
                    // Already on is reported to the caller as error code 10, not as success.
                    if ((result as IsOpenedResult).isOpened) {
                        AuthTracker.logSimpleEvent(
                            205004,
                            "open_biometric",
                            "biometric already opened"
                        )
                        callback.onError(
                            10,
                            10,
                            AuthErrorUtil.getErrorMessage(10),
                            AuthErrorUtil.getErrorMessage(10)
                        )
                        isOpening = false
                    } else {
                        // With no secure token from the caller, one is first obtained through a
                        // PIN-only verify.
                        if (TextUtils.isEmpty(info.secureToken)) {
                            verifyPinThenOpen()
                        } else {
                            proceedWithToken(info.secureToken)
                        }
                    }
                }

                override fun onError(
                    errorCode: Int, originErrorCode: Int, errorMsg: String?, resultExtras: String?
                ) {
                    AuthTracker.logErrorEvent(
                        205003,
                        "open_biometric",
                        errorCode,
                        "check isBiometricOpen fail",
                        errorMsg
                    )
                    // 90006, which the verify flow treats as changed biometric info, is handled
                    // like "not opened": the open goes ahead with or without a caller token. Any
                    // other check error ends the run with the code biometricToAuthErrorCode maps
                    // it to.
                    if (errorCode == 90006) {
                        if (TextUtils.isEmpty(info.secureToken)) {
                            verifyPinThenOpen()
                        } else {
                            proceedWithToken(info.secureToken)
                        }
                    } else {
                        val err = AuthErrorUtil.biometricToAuthErrorCode(errorCode)
                        callback.onError(
                            err,
                            originErrorCode,
                            AuthErrorUtil.getErrorMessage(err),
                            resultExtras
                        )
                        isOpening = false
                    }
                }

                private fun verifyPinThenOpen() {
                    val authInfo = VerifyInfo().apply {
                        // getScenarioWithDefault is given a fixed id as its default.
                        scenario = info.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad")
                    }
                    // Only method 1 is listed; this is enough to pass verify's non-empty check.
                    authInfo.authMethods = ArrayList<Int>().apply {
                        add(1)
                    }
                    authInfo.trackingData = info.trackingData
                    // Re-enters verify on the shared instance, which resets lastErrorCode and
                    // trackerInfo. callbackRef then holds this inner callback instead of the
                    // caller's.
                    SingletonHolder.INSTANCE
                        .verify(activity, authInfo, object : ICallback<VerifyResult> {
                            override fun onSuccess(result: VerifyResult) {
                                // The token from the PIN step becomes the token for the open, and
                                // isOpening stays set across the hand-off.
                                proceedWithToken(result.secureToken)
                            }

                            override fun onError(
                                errorCode: Int,
                                originErrorCode: Int,
                                errorMsg: String?,
                                resultExtras: String?
                            ) {
                                AuthTracker.logErrorEvent(
                                    205005,
                                    "open_biometric",
                                    errorCode,
                                    "open biometric verify pin fail",
                                    errorMsg
                                )
                                // verify's codes and message are passed to the caller as they are,
                                // without remapping.
                                callback.onError(
                                    errorCode, originErrorCode, errorMsg, resultExtras
                                )
                                isOpening = false
                            }
                        })
                }

                private fun proceedWithToken(secureToken: String?) {
                    // The token is written back into info, so the key-pair step, which is given
                    // info, receives it.
                    info.secureToken = secureToken
                    val biometricHelper = BiometricHelper.getInstance()
                    val mActivity = activity
                    val biometricCallback = object : BiometricCallback<Any> {
                        override fun onSuccess(result: Any) {
                            val rst = result as OpenResult
                            // The token used is copied onto the result, including one obtained
                            // through the PIN step.
                            rst.secureToken = secureToken
                            callback.onSuccess(rst)
                            isOpening = false
                            AuthTracker.trackBioAuthResult(
                                info.generateTrackData(),
                                0,
                                "success"
                            )
                        }

                        override fun onError(
                            errorCode: Int,
                            originErrorCode: Int,
                            errorMsg: String?,
                            resultExtras: String?
                        ) {
                            // Example: 90010 becomes 16 and 90012 becomes 12, while 90008 and
                            // 90011 both become 7. The -1 sent for a missing keystore, like any
                            // other unlisted code, becomes 1.
                            val err = when (errorCode) {
                                90001 -> 2
                                90008 -> 7
                                90010 -> 16
                                90011 -> 7
                                90012 -> 12
                                else -> 1
                            }
                            callback.onError(
                                err,
                                originErrorCode,
                                AuthErrorUtil.getErrorMessage(err),
                                resultExtras
                            )
                            isOpening = false
                            AuthTracker.trackBioAuthResult(
                                info.generateTrackData(),
                                errorCode,
                                errorMsg
                            )
                        }
                    }
                    val userId = BiometricHelper.getUserId()
                    if (TextUtils.isEmpty(userId)) {
                        Logger2.v(
                            5,
                            "biometric_open",
                            "\u751f\u7269\u8bc6\u522b - \u5f00\u901a\u751f\u7269\u8bc6\u522b\uff1a\u5f00\u901a\u5931\u8d25\uff0c\u975e\u6cd5\u53c2\u6570\uff0cuser id\u4e3a\u7a7a"
                        )
                        // Sent through the same callback as 90001, which the mapping above turns
                        // into code 2.
                        biometricCallback.onError(90001, 90001, "user id is empty", "user id is empty")
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Given biometricCallback, info (now carrying the token) and the activity
                        // for the rest of the open.
                        val keyPairCreateCallback = KeyPairCreateCallback(
                            biometricHelper,
                            biometricCallback,
                            info,
                            mActivity
                        )
                        Logger2.v(4, "biometric_key", "biometric_key: create key start 1")
                        // A missing keystore is reported to the key-pair callback with -1 as both
                        // codes, and the task is not started.
                        if (BiometricKeyUtil.getKeyStore() == null) {
                            keyPairCreateCallback.onError(-1, -1, "keyStore is null", "keyStore is null")
                        } else {
                            // create the key pair for this user on the background scheduler
                            val createKeyTask = g0(13, userId, keyPairCreateCallback)
                            // The key is created on the shared scheduled executor rather than the
                            // calling thread.
                            ExecutorProxy.execute(
                                createKeyTask,
                                SchedulerUtil.executor
                            )
                        }
                    }
                }
            }
        ))
    }

    /**
     * What one verify call works with, shared by the callbacks of its flow: the caller's activity,
     * verify info and callback, and this manager.
     */
    abstract inner class VerifyContext(
        @JvmField val activity: Activity,
        @JvmField val verifyInfo: VerifyInfo,
        @JvmField val callback: ICallback<VerifyResult>
    ) {
        /**
         * The manager that made this context, so code holding only the context can still reach it.
         */
        @JvmField
        val authManager: AuthManager = this@AuthManager

        /**
         * Implemented by verify's anonymous VerifyFlowCallback for each call. onErrorDialogClosed
         * and startVerify both route here.
         */
        abstract fun onAuthMethodChosen(@AuthMethodType authMethodType: Int, canFallback: Boolean)

        /**
         * The error dialog of a biometric attempt was closed: verification goes on by PIN.
         */
        fun onErrorDialogClosed(canFallback: Boolean) {
            onAuthMethodChosen(1, canFallback)
        }

        /**
         * The biometric attempt's callback, which knows the verify it belongs to.
         */
        abstract inner class AuthOuterCallback : ICallback<Any> {
            /**
             * Gives code that holds only this callback a way back to its verify;
             * RetryClickListener, for one, is given this callback.
             */
            @JvmField
            val verifyContext: VerifyContext = this@VerifyContext
        }
    }

    /**
     * The verify flow once the pre-check has answered: starts the method the pre-check chose.
     */
    abstract inner class VerifyFlowCallback(
        activity: Activity,
        verifyInfo: VerifyInfo,
        callback: ICallback<VerifyResult>,
        @JvmField val verifyBean: AuthVerifyBean
    ) : VerifyContext(activity, verifyInfo, callback), AuthCallback<AuthVerifyBean> {
        /**
         * Only forwards to onAuthMethodChosen.
         */
        fun startVerify(@AuthMethodType authMethodType: Int, canFallback: Boolean) {
            onAuthMethodChosen(authMethodType, canFallback)
        }
    }

    /**
     * INSTANCE is created on first access under the JVM's class initialisation lock. It is a static
     * field, which the Java callers read as SingletonHolder.INSTANCE.
     */
    class SingletonHolder {
        companion object {
            @JvmField
            val INSTANCE = AuthManager()
        }
    }

    /** The verify service the biometric fallback re-enters: this manager itself. */
    @JvmField
    val authService: AuthManager = this

    /** The same shared instance, under the holder name other Java callers read. */
    class Holder {
        companion object {
            /**
             * Copied from SingletonHolder.INSTANCE when this nested class initialises.
             */
            @JvmField
            val INSTANCE: AuthManager = SingletonHolder.INSTANCE
        }
    }

    companion object {

        /** The shared instance, for Java callers that read AuthManager.INSTANCE. */
        @JvmField
        val INSTANCE: AuthManager = SingletonHolder.INSTANCE

        /**
         * Returns SingletonHolder.INSTANCE directly, for Java callers that use a static method.
         */
        @JvmStatic
        fun getInstance(): AuthManager = SingletonHolder.INSTANCE

        @JvmStatic
        fun handleVerifyError(
            manager: AuthManager,
            activity: Activity?,
            errorCode: Int,
            originErrorCode: Int,
            info: String?,
            resultExtras: String?,
            verifyInfo: VerifyInfo?,
            callback: ICallback<VerifyResult>
        ) {
            // A null verifyInfo gives an empty scenario, which is then left off the type-2 bean.
            val scenario = if (verifyInfo != null) verifyInfo.scenario else ""
            // Example: 5 opens exception page type 2 and 6 opens type 1. 4, 7 and any other code
            // go straight to onError with the message for that code.
            when (errorCode) {
                4 -> callback.onError(4, originErrorCode, AuthErrorUtil.getErrorMessage(4), resultExtras)
                // Exception type 2, handled by VerifyFlowCallback, which gets no manager or
                // activity.
                5 -> {
                    val bean = ExceptionBean()
                    bean.exceptionType = 2
                    bean.errorCode = errorCode
                    bean.originErrorCode = originErrorCode
                    bean.info = info
                    // Only the type-2 bean gets a scenario; the type-1 bean below never sets one.
                    if (!TextUtils.isEmpty(scenario)) {
                        bean.scenario = scenario
                    }
                    // Button setup from verifyInfo is skipped when verifyInfo is null.
                    if (verifyInfo != null) {
                        bean.updateVerifyButtons(verifyInfo)
                    }
                    PasswordManager.SingletonHolder.instance.showExceptionPage(
                        activity,
                        bean,
                        com.dalveren.dalnezo.auth.VerifyFlowCallback(verifyInfo, callback, originErrorCode, resultExtras)
                    )
                }
                // Exception type 1, handled by VerifyAuthCallback, which is given the
                // manager and activity.
                6 -> {
                    val bean = ExceptionBean()
                    bean.errorCode = errorCode
                    bean.originErrorCode = originErrorCode
                    bean.exceptionType = 1
                    bean.info = info
                    if (verifyInfo != null) {
                        bean.updateVerifyButtons(verifyInfo)
                    }
                    PasswordManager.SingletonHolder.instance.showExceptionPage(
                        activity,
                        bean,
                        VerifyAuthCallback(manager, verifyInfo, activity, callback, originErrorCode, resultExtras)
                    )
                }
                // 4 and 7 reach the caller in the same form the else branch would give them.
                7 -> callback.onError(7, originErrorCode, AuthErrorUtil.getErrorMessage(7), resultExtras)
                else -> callback.onError(
                    errorCode,
                    originErrorCode,
                    AuthErrorUtil.getErrorMessage(errorCode),
                    resultExtras
                )
            }
        }

        /**
         * show error dialog
         */
        @JvmStatic
        fun showErrorDialog(activity: Activity?, message: String?) {
            // A null activity means no dialog is shown and nothing is reported.
            if (activity == null) return
            // A null or empty message falls back to the system-error string.
            var msg =
                if (TextUtils.isEmpty(message)) activity.getString(R.string.auth_service_emsg_system_errors) else message
            val builder = CustomDialog.Builder(activity).apply {
                buttonLayout = 0
                title = activity.getString(R.string.cop_forgot_pin_title__SG)
                this.message = msg
                cancelable = true
                // The only button dismisses the dialog. cancelable is true, so the dialog can also
                // be cancelled without it.
                setPositiveButton(R.string.auth_service_button_ok,
                                  object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        })
            }
            builder.show()
        }

        /**
         * 密码被禁用时的提示
         */
        @JvmStatic
        fun showResetPinDisabledDialog(activity: Activity?) {
            if (activity == null) return

            // The texts come from ResourceUtil rather than from the activity, unlike
            // showErrorDialog.
            val mTitle = ResourceUtil.getString(R.string.mitra_foody_reset_pin_disable_title)
            val mContent = ResourceUtil.getString(R.string.mitra_foody_reset_pin_disable_content)
            val btnOk = ResourceUtil.getString(R.string.mitra_foody_reset_pin_disable_button_ok)

            val builder = CustomDialog.Builder(activity).apply {
                buttonLayout = 0
                title = mTitle
                message = mContent
                cancelable = true

                // The button is set through buttonConfig rather than setPositiveButton. Its
                // listener only dismisses and accepts a null dialog.
                buttonConfig.positiveText = btnOk
                buttonConfig.positiveListener = object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                }
            }
            builder.show()
        }

        /**
         * Tag for verify's own LogHelper calls; the PIN dialog and pre-check logs use the tags
         * written at their call sites.
         */
        private const val TAG = "AuthManager"
    }
}
