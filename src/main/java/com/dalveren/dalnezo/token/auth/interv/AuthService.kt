package com.dalveren.dalnezo.token.auth.interv

import androidx.fragment.app.FragmentActivity
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest

/**
 * The pay SDK's login verification as the login screens reach it through ServiceRouter: the user
 * is verified by biometrics or PIN (the outcome, an auth code or an error, goes to the listener),
 * and the bio login's business data is checked for the display mode of bio login.
 */
interface AuthService {
    fun verifyBio(activity: FragmentActivity, request: SppAuthVerifyRequest, callback: AuthListener)

    fun verifyPin(activity: FragmentActivity, request: SppAuthVerifyRequest, callback: AuthListener)

    /**
     * The result code is the display mode of bio login; 0 hides it.
     */
    fun authenticate(businessData: String?, callback: ResultCallback)
}
