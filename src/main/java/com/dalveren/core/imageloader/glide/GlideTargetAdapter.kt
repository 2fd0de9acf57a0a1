/*
 * Exposes a Glide Target as a BaseTarget through glideTarget; onResourceReady does nothing with
 * the resource.
 */
package com.dalveren.core.imageloader.glide

import com.bumptech.glide.request.target.Target
import com.dalveren.core.imageloader.target.BaseTarget

class GlideTargetAdapter<T> constructor(val glideTarget: Target<T>) : BaseTarget<T>() {
    override fun onResourceReady(resource: T) {
        // Do nothing
    }
}
