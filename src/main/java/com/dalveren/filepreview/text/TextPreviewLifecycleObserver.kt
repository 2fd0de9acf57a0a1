package com.dalveren.filepreview.text

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Marks the preview detached when its screen is destroyed, so lines read later are not shown.
 */
class TextPreviewLifecycleObserver(private val preview: TextPreviewView) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        preview.attached = false
    }
}
