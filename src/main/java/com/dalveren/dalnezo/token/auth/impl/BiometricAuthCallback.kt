/*
 * Wraps an AuthListener so each biometric outcome is logged and recorded as a "verify_pin" flow
 * metric of type "2", named by the request scenario. The outcome is also forwarded to the wrapped
 * listener.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.util.Log
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthData
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory

class BiometricAuthCallback(
    private val params: SppAuthVerifyRequest,
    private val callback: AuthListener,
) : AuthListener {
    override fun onSuccess(data: SppAuthData) {
        Logger2.log(Log.INFO, "SppTokenAuth", "authByBiometric success")
        MetricRecordUtil.recordFlowEnd(
            "verify_pin",
            MetricFactory.Status2.SUCCESS,
            "authByBiometric",
            type = "2",
            name = params.scenario
        )
        callback.onSuccess(data)
    }

    override fun onError(code: Int, errorMessage: String) {
        Logger2.log(Log.ERROR, "SppTokenAuth", "authByBiometric onError error=$code,msg=$errorMessage")
        var reportCode = code
        val detailCode: Int
        // Code 90008 is remapped: the caller sees -1, and the metric gets code 7 with
        // AuthManager's last error code as detail. For example, with lastErrorCode -1 the metric
        // records "7" with detail "6". Every other code passes through unchanged as both code and
        // detail.
        if (code == 90008) {
            callback.onError(-1, errorMessage)
            reportCode = 7
            // falls back to 6 when no last error code was recorded
            val lastErrorCode = AuthManager.getInstance().lastErrorCode
            detailCode = if (lastErrorCode == -1) 6 else lastErrorCode
        } else {
            callback.onError(code, errorMessage)
            detailCode = code
        }
        // The wrapped listener has already been called at this point, so a throw from it skips
        // this metric.
        MetricRecordUtil.recordFlowEnd(
            "verify_pin",
            MetricFactory.Status2.FAIL,
            "authByBiometric",
            reportCode.toString(),
            "2",
            params.scenario,
            detailCode.toString()
        )
    }
}
