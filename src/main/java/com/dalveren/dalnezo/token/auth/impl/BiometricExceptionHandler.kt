/*
 * A (Int, String) -> Unit that logs the failure and records a failed "verify_pin" metric of type
 * "2" with the given code. It then forwards the code and message unchanged to the listener. Its
 * shape fits createExceptionHandler's onError, which passes code 1.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.util.Log
import com.dalveren.dalnezo.token.auth.interv.AuthListener
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.utils.MetricFactory

class BiometricExceptionHandler(
    private val params: SppAuthVerifyRequest,
    private val callback: AuthListener,
) : Function2<Int, String, Unit> {
    override fun invoke(code: Int, errorMessage: String) {
        Logger2.log(Log.ERROR, "SppTokenAuth", "authByBiometric exception handler error=$code,msg=$errorMessage")
        MetricRecordUtil.recordFlowEnd(
            "verify_pin",
            MetricFactory.Status2.FAIL,
            "authByBiometric",
            code.toString(),
            "2",
            params.scenario
        )
        callback.onError(code, errorMessage)
    }
}
