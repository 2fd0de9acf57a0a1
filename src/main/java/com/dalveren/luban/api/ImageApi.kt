/*
 * Registers image stage listeners and forwards ImageInfo2 reports to the resolved ImageModuleApi,
 * or to a new ImageModuleImpl.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep
import com.dalveren.luban.api.image.ImageInfo2
import com.dalveren.luban.api.image.ImageModuleApi
import com.dalveren.luban.api.image.ImageModuleImpl
import com.dalveren.luban.api.image.ImageStageListener

@Keep
class ImageApi : ModuleApi<ImageModuleApi>() {
    /**
     * addIfAbsent keeps the same callback from being registered twice. If imageObserver or
     * listeners is null, the callback is not added.
     */
    @Keep
    fun registerImageCallback(callback: ImageStageListener) {
        api().imageObserver?.listeners?.addIfAbsent(callback)
    }

    @Keep
    fun report(data: ImageInfo2) {
        api().report(data)
    }

    @Keep
    override fun api(): ImageModuleApi {
        return optResolve<ImageModuleApi>() ?: ImageModuleImpl()
    }
}
