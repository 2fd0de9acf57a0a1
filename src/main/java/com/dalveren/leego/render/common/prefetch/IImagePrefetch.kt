package com.dalveren.leego.render.common.prefetch

/**
 * The host's image prefetcher. checkPrefetchStatus answers whether it takes the request of config
 * (and will answer through callback); false leaves the loading to the caller.
 */
interface IImagePrefetch {
    fun checkPrefetchStatus(config: PrefetchConfig, callback: IGetBitmap): Boolean
}
