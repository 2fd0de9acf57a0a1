/*
 * No-op implementation: both properties are null and report ignores its argument.
 */
package com.dalveren.luban.api.image

import com.dalveren.luban.common.observer.ObserverBase

class ImageModuleImpl : ImageModuleApi {
    override val imageObserver: ObserverBase<ImageStageListener>? = null

    override val imageEventListener: ImageReportable? = null

    override fun report(imageInfo: ImageInfo2) {
    }
}
