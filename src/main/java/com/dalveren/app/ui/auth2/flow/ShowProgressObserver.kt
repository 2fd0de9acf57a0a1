package com.dalveren.app.ui.auth2.flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Watches the activity on which a flow showed its progress: when that activity is destroyed the
 * progress (and its timeout) goes with it, and the observer removes itself.
 */
class ShowProgressObserver(val controller: FlowController) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        controller.hideProgress()
        owner.lifecycle.removeObserver(this)
    }
}
