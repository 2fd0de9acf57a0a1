package com.ixbevo.login.common.remote

import androidx.lifecycle.MediatorLiveData
import com.dalveren.dalnezo.token.auth.interv.ResultCallback
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckSuccess

class AuthResultListener(
    private val resultData: MediatorLiveData<LoginCheckSuccess>,
    private val loginState: LoginCheckResult
) : ResultCallback {
    override fun onResult(resultCode: Int) {
        // The cast holds because LoginRemote creates this listener with a LoginCheckSuccess.
        // resultCode becomes displayMode.
        LoginRemote.applyCheckResult(resultData, loginState as LoginCheckSuccess, resultCode)
    }

    /**
     * The token auth's availability check: biometrics available and enrolled show bio login
     * (mode 1, fingerprint); anything else hides it (mode 0).
     */
    fun onResult(result: AuthResult) {
        onResult(if (result.isBiometricAvailable && result.isBiometricEnrolled) 1 else 0)
    }
}
