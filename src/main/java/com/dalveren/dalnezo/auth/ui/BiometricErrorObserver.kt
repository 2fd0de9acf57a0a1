package com.dalveren.dalnezo.auth.ui

import androidx.lifecycle.Observer
import com.beeasy.toppay.R
import com.dalveren.dalnezo.common.ui.model.ErrorInfo
import com.dalveren.ui.component.toast.ToastHelper

/**
 * Shows the error of a failed biometric opening (the ErrorInfo that AuthResultCallback posts to
 * the guide's uiEvent) as a warning toast on the guide page; the page stays open.
 */
class BiometricErrorObserver(private val activity: BiometricGuideActivity) : Observer<ErrorInfo?> {
    override fun onChanged(value: ErrorInfo?) {
        // A null value shows nothing.
        if (value != null) {
            ToastHelper.makeToast(activity, value.msg, 0, R.drawable.p_ic_toast_warning).show()
        }
    }
}
