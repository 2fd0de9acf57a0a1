/*
 * Keeps one shared manager, created on first access to instance; the private constructor blocks
 * other instances.
 */
package com.dalveren.leego.render.common.prefetch

class ImagePrefetchManager private constructor() {

    /**
     * Volatile so a callback set on one thread is seen by others.
     */
    @Volatile
    var prefetchImageCallback: IImagePrefetch? = null

    object ManagerHolder {
        val instance = ImagePrefetchManager()
    }

    companion object {
        val instance: ImagePrefetchManager
            get() = ManagerHolder.instance
    }
}
