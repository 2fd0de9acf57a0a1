package com.dalveren.luban.base.filecache.path

/**
 * Strategy that gives back the caching path
 */
interface PathProvider {

    /**
     * Get a path to store the cached files
     *
     * @param key           name for the cache
     * @param isInnerCache  whether is an inner(persistent) cache
     *
     * @return              a path where to store cache stuff
     */
    fun resolvePath(key: String, isInnerCache: Boolean): String
}
