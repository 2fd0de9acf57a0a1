package com.dalveren.luban.base.filecache.strategy

/**
 * A cleaning rule for one cache directory; policy says when CacheDir runs it.
 */
abstract class CacheStrategy(val policy: CleanPolicy) {

    abstract fun prune(rootDir: String)

    operator fun invoke(rootDir: String) {
        prune(rootDir)
    }
}
