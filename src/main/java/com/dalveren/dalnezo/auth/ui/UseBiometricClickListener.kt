/*
 * Handles the use-biometric button. After a click event tagged use_biometric_id, it asks
 * AuthManager to open biometric authentication from the guide activity. The request carries the
 * view model's secure token in a BiometricOpenInfo and an AuthResultCallback bound to the same
 * view model.
 */
package com.dalveren.dalnezo.auth.ui

import android.view.View

import com.google.gson.JsonObject
import com.dalveren.dalnezo.auth.AuthManager
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricOpenInfo
import com.dalveren.dalnezo.auth.util.AuthTracker

class UseBiometricClickListener(
    private val biometricType: JsonObject,
    private val activity: BiometricGuideActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        AuthTracker.trackClick(
            biometricType,
            "shopee_pay_biometric_id_authentication",
            null,
            "use_biometric_id"
        )
        with(activity) {
            AuthManager.getInstance()
                .openBiometric(
                    this,
                    BiometricOpenInfo().apply {
                        secureToken = viewModel.secureToken
                    },
                    AuthResultCallback(viewModel)
                )
        }
    }
}
