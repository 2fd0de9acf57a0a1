/*
 * Serves as an (Int, String) -> Unit error handler for the biometric check: it logs errCode and
 * msg, then reports 0 to the callback whatever errCode is.
 */
package com.dalveren.dalnezo.token.auth.impl

import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.dalnezo.token.auth.interv.ResultCallback

internal class CheckBiometricAvailableExceptionHandler(
    private val onResult: ResultCallback,
) : Function2<Int, String, Unit> {

    override fun invoke(errCode: Int, msg: String) {
        Logger2.v(
            6,
            "SppTokenAuth",
            "checkBiometricAvailable exception handler errCode=$errCode msg=$msg",
        )
        onResult.onResult(0)
    }
}
