package com.dalveren.dalnezo.token.auth.interv

import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.ixbevo.login.common.remote.AuthResultListener
import com.ixbevo.login.common.remote.BioAuthCallback
import com.ixbevo.login.common.remote.PinAuthCallback

/**
 * The pay SDK's token auth for the login screens (SppTokenAuth): whether this user's biometrics
 * are available and enrolled on the device, and verification by biometrics or by PIN, each
 * outcome going to the login callback.
 */
interface TokenAuth {
    fun checkBiometricAvailable(uid: String, callback: AuthResultListener)

    fun authByBiometric(activity: FragmentActivity, param: SppAuthVerifyRequest, callback: BioAuthCallback)

    fun authByPinWithDefaults(activity: FragmentActivity, param: SppAuthVerifyRequest, callback: PinAuthCallback)
}
