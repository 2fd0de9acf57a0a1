/*
 * Adapts a lambda to a LiveData Observer; every branch of the type switch passes each new value
 * straight to the function.
 */
package com.renreren.login.v2.ui.activity

import androidx.lifecycle.Observer

class AntiScamObserver<T>(private val type: Int, private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        when (type) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
