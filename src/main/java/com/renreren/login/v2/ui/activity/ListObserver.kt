/*
 * Observer that passes every LiveData value, including null, to the callback. Both kind branches
 * invoke it in the same way.
 */
package com.renreren.login.v2.ui.activity

import androidx.lifecycle.Observer

internal class ListObserver<T>(private val kind: Int, private val callback: (T?) -> Unit) : Observer<T> {
    override fun onChanged(value: T?) {
        when (kind) {
            0 -> callback.invoke(value)

            else -> callback.invoke(value)
        }
    }
}
