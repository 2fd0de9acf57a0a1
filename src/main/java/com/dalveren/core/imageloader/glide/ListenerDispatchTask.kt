/*
 * A no-argument function object that, when invoked, reports the request's load failure to
 * ImageLoaderManager's global listeners.
 */
package com.dalveren.core.imageloader.glide

import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.Request

/* ListenerDispatchTask.kt */
class ListenerDispatchTask(private val request: Request<Any>) : () -> Unit {
    override fun invoke() {
        request.notifyLoadFailed(ImageLoaderManager.listeners)
    }
}
