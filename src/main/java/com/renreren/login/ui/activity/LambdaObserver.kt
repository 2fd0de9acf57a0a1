/*
 * Passes each observed value to function; type is kept, but both branches make the same call.
 */
package com.renreren.login.ui.activity

import androidx.lifecycle.Observer

/**
 * Forwards every observed value to [function].
 */
class LambdaObserver(@JvmField val type: Int, @JvmField val function: Function1<Any?, Any?>) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type) {
         0 -> { function.invoke(t) }
         else -> { function.invoke(t) }
        }
    }
}
