/*
 * Observes a lifecycle and reacts only to ON_DESTROY, where onDestroy throws a
 * NullPointerException.
 */
package com.dalveren.filepreviewv2.text

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class TextPreviewViewObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        throw NullPointerException()
    }
}
