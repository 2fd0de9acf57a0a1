/*
 * Suspends until the PIN path completes by handing the activity, wallet status, device id, encrypt
 * strategy, listener and int unchanged to TokenAuthImpl.authByPinSuspend; no biometric call
 * happens here.
 */
package com.dalveren.dalnezo.token.auth.impl

import android.app.Activity
import com.dalveren.dalnezo.token.auth.interv.AuthListener

internal suspend fun AuthByBiometricContinuation2(
    tokenAuthImpl: TokenAuthImpl,
    activity: Activity?,
    walletStatus: String?,
    deviceId: String?,
    encryptStrategy: String?,
    content: AuthListener?,
    i: Int?
) {
    tokenAuthImpl.authByPinSuspend(
        activity,
        walletStatus,
        deviceId,
        encryptStrategy,
        content,
        i,
    )
}
