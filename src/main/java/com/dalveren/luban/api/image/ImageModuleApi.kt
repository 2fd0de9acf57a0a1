/*
 * Image-monitoring contract with an optional stage observer, an optional reporter and a report
 * method.
 */
package com.dalveren.luban.api.image

import com.bumptech.glide.load.Option
import com.dalveren.luban.common.observer.ObserverBase

interface ImageModuleApi {

    val imageObserver: ObserverBase<ImageStageListener>?
    val imageEventListener: ImageReportable?
    fun report(imageInfo: ImageInfo2)

    companion object {
        // Static field for Java callers; a memory-only Glide option, so it does not change disk
        // cache keys.
        @JvmField
        val GLIDE_URL: Option<String> = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.URL", "")
    }
}
