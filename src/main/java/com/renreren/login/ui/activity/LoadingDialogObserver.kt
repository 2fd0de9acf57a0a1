package com.renreren.login.ui.activity

import androidx.lifecycle.Observer
import com.dalveren.dalnezo.common.ui.BaseBindingActivity
import com.dalveren.dalnezo.common.ui.model.MessageData
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.merge_common.ui.base.BaseActivity
import com.ixbevo.merge_common.ui.base.model.LoadingBoxModel
import com.dalveren.sz.picuploadsdk.Logger2

class LoadingDialogObserver(val target: Any, val mode: Int) : Observer<Any?> {
    // 0 is LoginOTPActivity, 1 is BaseBindingActivity, 2 is a (Any?) -> Any? function, 3 is the merge_common BaseActivity
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // Null is ignored. True shows the loader and false hides it.
                target as LoginOTPActivity
                (value as Boolean?)?.let { show ->
                    if (show) {
                        LoadingHelper.showLoading(0, target)
                    } else {
                        LoadingHelper.removeLoading(target)
                    }
                }
            }
            1 -> {
                target as BaseBindingActivity<*, *>
                value as MessageData
                // (The other version read BaseBindingActivity.Settings.dialogType here, unused; this
                // version's base activity has no such settings.)
                // this path always fails with a NullPointerException
                throw NullPointerException()
            }
            2 -> {
                // The value is passed unchanged to the function.
                target as (Any?) -> Any?
                target.invoke(value)
            }
            else -> {
                target as BaseActivity<*, *>
                // The cast only checks the type, and the model's contents are unused. Any emission
                // dismisses the loading controller, and nothing happens if none exists.
                value as LoadingBoxModel
                target.loadingDialog?.hide()
                Logger2.logDebug("BaseLoginSppActivity", "hideLoading")
            }
        }
    }
}
