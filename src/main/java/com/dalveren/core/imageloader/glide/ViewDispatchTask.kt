/*
 * A function object that, when invoked, casts its target to ImageViewTarget and reports a load
 * failure to ImageLoaderManager's global listeners.
 */
package com.dalveren.core.imageloader.glide

import android.widget.ImageView
import com.dalveren.core.imageloader.ImageLoaderManager
import com.dalveren.core.imageloader.Request
import com.dalveren.core.imageloader.target.BaseTarget
import com.dalveren.core.imageloader.target.ImageViewTarget

/* ViewDispatchTask.kt */
class ViewDispatchTask(
    private val request: Request<Any>,
    private val target: BaseTarget<Any>
) : () -> Unit {
    override fun invoke() {
        // The cast throws ClassCastException unless target is an ImageViewTarget, so callers must
        // pass one.
        val view: ImageView? = (target as ImageViewTarget<*>).view
        val listeners = ImageLoaderManager.listeners
        request.notifyLoadFailed(listeners)
    }
}
