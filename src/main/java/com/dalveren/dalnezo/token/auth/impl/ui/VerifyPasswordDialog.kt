/*
 * Shows a PIN entry dialog, sends each entered PIN to the remote auth API and hands the outcome to
 * a caller-supplied callback. Launcher.show creates the dialog, copies scenario, token, auth type,
 * tip flag and callback into its fields, then shows it, so these fields are set before onStart and
 * verifyPin read them. A verified PIN closes the dialog with the returned auth code. A failed PIN
 * records the error code and shows a message while the dialog stays open for another try.
 * Cancelling reports code 6, and each new PIN cancels the verification still in flight.
 */
package com.dalveren.dalnezo.token.auth.impl.ui

import android.app.Activity
import android.view.View
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.auth.core.RemoteApi
import com.dalveren.dalnezo.auth.auth.core.bean.AuthNetResponse
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPin
import com.dalveren.dalnezo.auth.auth.core.bean.AuthPinRequest
import com.dalveren.dalnezo.auth.auth.core.bean.TokenErrorInfo
import com.dalveren.dalnezo.auth.password.ui.verify.VerifyPasswordDialogFragment
import com.dalveren.dalnezo.auth.util.AuthTracker
import com.dalveren.dalnezo.common.google.GoogleAuthHandler
import com.dalveren.dalnezo.common.util.CommonUtil
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.dalnezo.token.auth.impl.api.AuthResultCallback
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.proxy.SppProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import text.LogHelper

internal class VerifyPasswordDialog : VerifyPasswordDialogFragment() {
    /**
     * Sent with every PIN request as the token argument of authPin.
     */
    var xToken: String = ""
    /**
     * Goes into each AuthPinRequest and, when no tracking JSON is given, into the default tracking
     * data as scenario_id.
     */
    var scenario: String = ""
    /**
     * Called with the auth code and code 0 on success, or an empty code and code 6 on cancel;
     * failed attempts do not call it.
     */
    var resultCallback: ((TokenErrorInfo) -> Unit)? = null
    /**
     * Created on first use and reused for every attempt in this dialog.
     */
    private val authCore: RemoteApi by lazy { RemoteApi() }
    var authType: Int? = null
    var showTip: Boolean = false

    /**
     * Cancels the pending verification before reporting code 6, so that request is abandoned
     * rather than left to run.
     */
    override fun cancel() {
        verifyJob?.cancel()
        verifyJob = null
        resultCallback?.invoke(TokenErrorInfo("", 6, ""))
        reportClose()
    }

    /**
     * Holds the running verification so a new PIN or a cancel can stop it; set back to null once a
     * result has been handled.
     */
    private var verifyJob: Job? = null
    /**
     * Runs on the main dispatcher because views are touched before and after the network call; the
     * input is cleared at once so the next PIN starts empty.
     */
    override fun verifyPin(pin: String) {
        verifyJob?.cancel()
        verifyJob = CoroutineScope(Dispatchers.Main).launch {
            binding.codeView.clear()
            binding.pinHint.visibility = android.view.View.INVISIBLE
            binding.errorIcon.visibility = android.view.View.INVISIBLE

            // The PIN itself is masked in the log.
            Logger2.log(4, TAG, "PIN-->***")
            val callResult = authCore.authPin(AuthPinRequest(scenario, pin = AuthPin(pin)), xToken, authType)

            // Success needs both a successful result and a non-blank authCode in an
            // AuthNetResponse; a successful call without one falls through to the error path
            // below.
            if (callResult.isSuccess()) {
                val authCode = (callResult.data as? AuthNetResponse)?.authCode
                if (!authCode.isNullOrBlank()) {
                    resultCallback?.invoke(TokenErrorInfo(authCode, 0, ""))
                    dismiss()
                    verifyJob = null
                    return@launch
                }
            }

            // The error code is stored on AuthManager and appended to the dialog's errorCodes
            // before the input is reset for another try.
            AuthManager.getInstance().lastErrorCode = callResult.code
            errorCodes.add(callResult.code)
            resetInputState()
            // Without an attached activity there is nowhere to show a message, so the coroutine
            // stops here.
            val activity: Activity = activity ?: return@launch
            // Three codes put a specific string resource in the title; any other code shows a
            // toast and leaves the title unchanged.
            when (callResult.code) {
                102045 -> {
                    binding.txtViewTitle.text =
                        this@VerifyPasswordDialog.resources.getString(R.string.spp_sp_login_pin_error_invalid_attempts_exceed)
                    binding.txtViewTitle.visibility = android.view.View.VISIBLE
                }
                102046 -> {
                    binding.txtViewTitle.text =
                        this@VerifyPasswordDialog.resources.getString(R.string.spp_sp_login_pin_error_attempts_exceed)
                    binding.txtViewTitle.visibility = android.view.View.VISIBLE
                }
                102012 -> {
                    binding.txtViewTitle.text =
                        activity.resources.getString(R.string.spp_sp_login_pin_error_invalid)
                    binding.txtViewTitle.visibility = android.view.View.VISIBLE
                }
                else -> {
                    // The server message is used unless the code is negative or the message is
                    // null or empty; e.g. code -1 with message "x" still shows the generic
                    // system-error string.
                    val message = callResult.message.let {
                        if (callResult.code < 0 || it.isNullOrEmpty()) ResourceUtil.getString(
                            R.string.auth_service_emsg_system_errors
                        ) else it
                    }
                    com.dalveren.dalnezo.common.ui.ToastUtil.showToastText(activity, message)
                }
            }
            verifyJob = null
        }
    }

    /**
     * Tip visibility follows showTip, and each start reports a page view with the dialog's
     * tracking data.
     */
    override fun onStart() {
        super.onStart()
        if (showTip) {
            binding.tipView.visibility = View.VISIBLE
        } else {
            binding.tipView.visibility = View.GONE
        }
        AuthTracker.trackView(buildTrackData(),"shopee_pay_enter_shopeepay_pin")
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    object Launcher {

        @JvmStatic
        fun show(
            activity: Activity,
            scenario: String,
            xToken: String,
            trackDataJson: String? = null,
            showTip: Boolean,
            authType: Int?,
            callback: AuthResultCallback
        ) {
            LogHelper.logInfo(TAG, "showPswVerifyDialog activity = $activity")
            // Prepares shared utilities for the current environment and attaches the activity to
            // the Google auth handler before the dialog appears.
            CommonUtil.prepare(
                activity,
                DalneZo.environment
            )
            SppProxy.getProxy(GoogleAuthHandler::class.java)
                .onActivityAttached(activity)
            val dialog =
                VerifyPasswordDialog().apply {
                    this.scenario = scenario
                    this.authType = authType
                    this.xToken = xToken
                    this.showTip = showTip
                    this.resultCallback = callback
                        // Without caller tracking JSON, a minimal object holding only scenario_id
                        // is used.
                        if (trackDataJson.isNullOrEmpty()){
                            this.trackDataJson = """
                    {
                    "scenario_id":"$scenario"
                    }
                """.trimIndent()
                        }else{
                            this.trackDataJson = trackDataJson
                        }
                }

            // Uses the activity's framework android.app fragment manager, with tag "verify_pp".
            dialog.show(activity.fragmentManager, "verify_pp")
        }
    }
}
