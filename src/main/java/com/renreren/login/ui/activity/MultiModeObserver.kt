package com.renreren.login.ui.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.renreren.login.v2.ui.activity.LoginActivity
import com.ixbevo.merge_common.ui.base.BaseActivity

/**
 * Any mode other than 0 or 1 is handled as the merge_common BaseActivity with a String value.
 */
class MultiModeObserver(val target: AppCompatActivity, val mode: Int) : Observer<Any?> { // 0 is LoginOTPActivity, 1 is LoginActivity, 2 is the merge_common BaseActivity
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                target as LoginOTPActivity
                (value as Boolean?)?.takeIf { it }?.let {
                    // Only true triggers success. Null and false are ignored.
                    target.onLoginSucceeded()
                }
            }
            1 -> {
                target as LoginActivity
                (value as Boolean?).let {
                    // Null is passed to setLoading unchanged.
                    target.setLoading(it)
                }
            }
            else -> {
                target as BaseActivity<*, *>
                // A null or non-String value throws here.
                target.topBar.setTitle(value as String)
            }
        }
    }
}
