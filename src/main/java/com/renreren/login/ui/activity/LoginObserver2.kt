package com.renreren.login.ui.activity

import androidx.lifecycle.Observer
import com.dalveren.dalnezo.common.ui.BaseBindingFragment

/**
 * Observer whose [type] selects how [target] handles the observed value.
 */
class LoginObserver2(@JvmField val target: Any?, @JvmField val type: Int) : Observer<Any?> {
    /**
     * Type 0 shows a new phone code on LoginActivity. Any other type copies a Boolean into the
     * fragment's loading state.
     */
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> { 
                val activity: com.renreren.login.ui.activity.LoginActivity = target as com.renreren.login.ui.activity.LoginActivity
                val phoneData :String? = t as String?
                if (phoneData != null) {
                    // A new code rechecks the submit state before it is shown with a leading plus, e.g.
                    // "66" becomes "+66". A null value changes nothing.
                    activity.viewModel.updateSubmitEnabled()
                    activity.phoneCodeView.text = "+$phoneData"
                }
             }
         else -> {
                val fragment = target as BaseBindingFragment<*, *>
                val state = t as Boolean?
                fragment.viewModel.loadingLiveData.value = com.dalveren.dalnezo.common.ui.model.ToggleState(state == true)
             }
        }
    }
}
