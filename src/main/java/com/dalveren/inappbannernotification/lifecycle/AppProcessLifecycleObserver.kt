/*
 * Publishes whether the app process is in the foreground as a StateFlow. onStart sets it to true
 * and onStop sets it to false. It starts as false.
 */
package com.dalveren.inappbannernotification.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

internal object AppProcessLifecycleObserver : DefaultLifecycleObserver {
    @JvmField
    val foregroundState = MutableStateFlow(false)

    @JvmField
    val foregroundFlow = foregroundState

    override fun onStart(owner: LifecycleOwner) {
        foregroundState.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        foregroundState.value = false
    }
}
