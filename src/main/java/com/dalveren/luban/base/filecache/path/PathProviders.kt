package com.dalveren.luban.base.filecache.path

/**
 * Shares one lazily built DefaultPathProvider, which getCache reads each time.
 */
object PathProviders {

    val PATH_PROVIDER: Lazy<PathProvider> = lazy { DefaultPathProvider() }

}
