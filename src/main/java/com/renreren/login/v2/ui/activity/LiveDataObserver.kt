/*
 * One Observer class serves two LiveData uses, chosen by kind: kind 0 sets a LoginActivity
 * button's enabled state from a Boolean, and any other kind passes the value to a function target.
 */
package com.renreren.login.v2.ui.activity

import androidx.lifecycle.Observer

// handles different types of livedata
class LiveDataObserver(val target: Any?, val kind: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The button is unwrapped with !!, so observation must start after the button has been
            // assigned.
            0 -> (target as LoginActivity)
                .requestOTPButton!!.isEnabled = (value as Boolean)

            else -> (target as (Any?)->Unit)
                .invoke(value)
        }
    }
}
