/*
 * Publishes the process's foreground state. onStart sets the flow to true and onStop sets it to
 * false; it is false until the first onStart.
 */
package com.dalveren.app.ui.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

object AppProcessLifecycleObserver : DefaultLifecycleObserver {
    val isForegroundFlow = MutableStateFlow(false)
    /**
     * This is the same flow instance, not a copy.
     */
    val foregroundFlowAlias = isForegroundFlow

    override fun onStart(owner: LifecycleOwner) {
        isForegroundFlow.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        isForegroundFlow.value = false
    }
}
