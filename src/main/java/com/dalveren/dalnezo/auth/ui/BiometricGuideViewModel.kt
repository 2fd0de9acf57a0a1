/*
 * Holds the state of the biometric guide screen. On receiving the launch bundle, it keeps the
 * secure token for a later open request and builds the guide content for the device's biometric
 * type.
 */
package com.dalveren.dalnezo.auth.ui

import com.dalveren.dalnezo.auth.biometric.BiometricHelper
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricGuideBean
import com.dalveren.dalnezo.auth.biometric.model.bean.BiometricGuideBuilder
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel

class BiometricGuideViewModel(app: Application) : BaseViewModel(app) {
    val biometricGuide: MutableLiveData<BiometricGuideBean> = MutableLiveData()
    /**
     * Null when the bundle has no key_secure_token. UseBiometricClickListener copies it into
     * BiometricOpenInfo as it is.
     */
    var secureToken: String? = null
    @JvmField val openResult = MutableLiveData<OpenResult>()
    @JvmField val uiEvent = MutableLiveData<ErrorInfo>()

    override fun onBundleReceived(bundle: Bundle) {
        secureToken = bundle.getString("key_secure_token")
        val bean = BiometricGuideBuilder.create(getApplication(), BiometricHelper.getBiometricType())
        titleLiveData.value = bean.title
        biometricGuide.value = bean
    }
}
