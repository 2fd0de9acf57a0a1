/*
 * Turns an ExceptionBean taken from the bundle into screen content. It fills in the title, label,
 * support button type and icon according to exceptionType, then publishes the resolved title
 * string and the bean through LiveData. Nothing is published when the bundle has no bean.
 */
package com.dalveren.dalnezo.auth.password.ui

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beeasy.toppay.R
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean
import com.dalveren.dalnezo.common.ui.viewmodel.BaseViewModel
import com.dalveren.dalnezo.common.util.ResourceUtil

class PasswordExceptionViewModel(application: Application) :
    BaseViewModel(application) {

    @JvmField val exceptionLiveData = MutableLiveData<ExceptionBean>()

    override fun onBundleReceived(bundle: Bundle) {
        val exceptionBean = bundle.getParcelable<ExceptionBean>("key_exception_bean")
        if (exceptionBean != null) {
            // Type 1 gets the account-locked resources and button type 1. Type 2 and every other
            // value, including 0, get the PIN-disabled resources and button type 2.
            when (exceptionBean.exceptionType) {
                1 -> {
                    exceptionBean.titleResId = R.string.auth_service_title_account_locked
                    exceptionBean.labelResId = R.string.auth_service_text_account_locked
                    exceptionBean.supportBtnType = 1
                    exceptionBean.icon = R.drawable.spp_ic_password_exception_account_disabled
                }

                2 -> {
                    exceptionBean.titleResId = R.string.auth_service_title_pin_disabled
                    exceptionBean.labelResId = R.string.auth_service_text_pin_disabled
                    exceptionBean.supportBtnType = 2
                    exceptionBean.icon = R.drawable.spp_ic_password_exception_pin_disabled
                }


                else -> {
                    exceptionBean.titleResId = R.string.auth_service_title_pin_disabled
                    exceptionBean.labelResId = R.string.auth_service_text_pin_disabled
                    exceptionBean.supportBtnType = 2
                    exceptionBean.icon = R.drawable.spp_ic_password_exception_pin_disabled
                }
            }

            // The title is set before the bean, so observers of exceptionLiveData find
            // titleLiveData already updated.
            titleLiveData.value = ResourceUtil.getString(exceptionBean.titleResId)
            exceptionLiveData.value = exceptionBean
        }

    }

}
