package com.dalveren.dalnezo.token.auth.interv

import android.app.Activity
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthCommonRequest
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest

/**
 * The pay SDK's token auth as the host app reaches it through ServiceRouter: the user is verified
 * by PIN and the outcome (an auth code, or an error code and message) goes to the listener.
 */
interface AuthInterface {
    fun authByPin(activity: Activity, request: SppAuthCommonRequest, callback: AuthListener)

    fun authBySppCredential(activity: Activity, params: SppAuthVerifyRequest, callback: AuthListener)
}
