/*
 * Packages a source string as a callable that downloads it into the cache.
 */
package com.dalveren.react.modules.imageviewv2

import com.dalveren.react.modules.imageviewv2.util.RemoteImageLoader

class CacheLookup(val source: String) : () -> Any? {
    override fun invoke(): Any? {
        return RemoteImageLoader.downloadToCache(source)
    }
}
