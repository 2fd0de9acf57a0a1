/*
 * Copies the error message and raw error data from the screen's argument bundle into LiveData for
 * observers. If err_message is missing or null, the message falls back to a login-failed string
 * resource. If err_data is missing or null, the error data becomes an empty string.
 */
package com.dalveren.app.ui.auth2.antireject

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.ixbevo.merge_common.ui.base.BaseViewModel

class AntiRejectViewModel(
    application: Application
) : BaseViewModel(application) {

    val message = MutableLiveData<String>()
    val errorData = MutableLiveData<String>()

    override fun handleArguments(bundle: Bundle) {
        message.value = bundle.getString(
            "err_message",
            o0.t(R.string.spp_app_login_failed_event_check_error_msg_body),
        )
        errorData.value = bundle.getString(
            "err_data", ""
        )
    }
}
