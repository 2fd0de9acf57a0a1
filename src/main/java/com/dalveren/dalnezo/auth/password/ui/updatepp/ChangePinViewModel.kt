/*
 * Holds the first-entry state: the bean from the arguments and the streams that PinEncryptCallback
 * writes and ChangePinFirstEnterFragment observes.
 */
package com.dalveren.dalnezo.auth.password.ui.updatepp

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalveren.dalnezo.auth.password.core.ForgetPasswordApi
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel
import com.dalveren.dalnezo.common.util.SingleEventLiveData

class ChangePinViewModel(application: Application) : BaseViewModel(application) {
    @JvmField val passwordCore = ForgetPasswordApi()
    var setPasswordBean: SetupPswBean? = null
    val setupPswLiveData = SingleEventLiveData<SetupPswBean>()
    /**
     * true marks the entered PIN as too weak. PinEncryptCallback sets it when the strength check
     * fails.
     */
    val pinStrengthLiveData = MutableLiveData<Boolean>()
    val errorLiveData = MutableLiveData<Pair<Int, String>>()

    override fun onBundleReceived(bundle: Bundle) {
        flagLiveData.value = false
        pinStrengthLiveData.value = false
        // Same key UiEventObserver uses for its result extra. A missing entry leaves the bean
        // null.
        setPasswordBean = bundle.getSerializable("key_set_password_bean") as SetupPswBean?
    }
}
