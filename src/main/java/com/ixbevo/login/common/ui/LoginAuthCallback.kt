/*
 * Receives the outcome of AuthService bio or PIN verification and reports it to FlowReporter and
 * the controller's view. The success path reports SUCCESS on both the login and
 * pin_bio_login_unified flows and forwards the auth code. Failures report FAIL and then do one of
 * two things: for known codes they show the unavailable popup, and otherwise they forward the
 * error to the view.
 */
package com.ixbevo.login.common.ui

import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.model.toTrackingName
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.remote.LoginStateListener

class LoginAuthCallback(private val controller: BioPinLoginController, private val checkResult: LoginCheckResult.LoginCheckSuccess) : LoginStateListener {
    /**
     * Selecting a method only dismisses the view; no flow status is reported here.
     */
    override fun onLoginMethodSelected(method: AppLoginMethod) {
        controller.view.onDismiss()
    }

    /**
     * This handler forwards the auth code to onLoginSuccess with the stored check result and
     * reports SUCCESS on both flows.
     */
    override fun onLoginFailed(authCode: String, method: AppLoginMethod) {
        controller.view.onLoginSuccess(authCode, method, checkResult)
        FlowReporter.reportFlowStatus("login", toTrackingName(method), MetricFactory.Status2.SUCCESS)
        FlowReporter.reportFlowStatus("pin_bio_login_unified", toTrackingName(method), MetricFactory.Status2.SUCCESS)
    }

    override fun onLoginResult(errorCode: Int?, message: String?, method: AppLoginMethod) {
        FlowReporter.reportFlowStatus("login", toTrackingName(method), MetricFactory.Status2.FAIL)
        FlowReporter.reportFlowStatus("pin_bio_login_unified", toTrackingName(method), MetricFactory.Status2.FAIL)
        // A null errorCode matches neither list and falls to false. For 90006 the bio popup is
        // shown, and if safeShow returns true the view hears nothing more. Otherwise onLoginFailed
        // runs, as it does for the -1 sent by handleLoginCheck.
        val needToRetry = when (errorCode) {
            in BioPinLoginController.retryErrorCodes -> {
                BioPinLoginController.showBioPinNotAvailableDialog(controller, checkResult, LoginMethodUnavailablePopup.LoginMethodType.PinLoginMethod(), errorCode = errorCode.toString())
            }
            in BioPinLoginController.notAvailableErrorCodes -> {
                BioPinLoginController.showBioPinNotAvailableDialog(controller, checkResult, LoginMethodUnavailablePopup.LoginMethodType.BioLoginMethod(), errorCode = errorCode.toString())
            }
            else -> false
        }
        if (needToRetry) return
        controller.view.onLoginFailed(errorCode, message)
    }
}
