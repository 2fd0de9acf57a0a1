/*
 * Wraps a lambda as a LiveData Observer; both branches forward each value unchanged.
 */
package com.renreren.login.v2.ui.activity

import androidx.lifecycle.Observer

class LambdaObserver<T>(private val type: Int, private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        when (type) {
            0 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
