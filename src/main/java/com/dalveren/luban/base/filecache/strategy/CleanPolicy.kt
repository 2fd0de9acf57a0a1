package com.dalveren.luban.base.filecache.strategy

/**
 * When a cache strategy cleans its directory: on each fetch of the cache, on file-creation events
 * in the directory, or on both.
 */
enum class CleanPolicy {
    FETCH,
    OBSERVE,
    BOTH
}
