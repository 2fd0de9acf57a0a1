/*
 * Handles the set-up-later button. It sends a click event tagged set_up_later with the
 * biometric-type data and closes the guide activity unless it is already finishing. It then
 * reports code 7 to the BiometricHelper callback, if one is set, and clears that callback.
 */
package com.dalveren.dalnezo.auth.ui

import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import android.view.View

import com.google.gson.JsonObject
import com.dalveren.dalnezo.auth.common.AuthErrorUtil
import com.dalveren.dalnezo.auth.util.AuthTracker

class LaterBiometricClickListener(
    private val biometricType: JsonObject,
    private val activity: BiometricGuideActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        AuthTracker.trackClick(
            biometricType,
            "shopee_pay_biometric_id_authentication",
            null,
            "set_up_later"
        )
        with(activity) {
            if (!isFinishing) {
                finish()
            }
            BiometricHelper.getInstance().callback?.onError(
                7,
                7,
                AuthErrorUtil.getErrorMessage(7),
                AuthErrorUtil.getErrorMessage(7)
            )
            BiometricHelper.getInstance().callback = null
        }
    }
}
