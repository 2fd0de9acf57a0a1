/*
 * Represents one cache directory and decides when its clean strategy runs. The path is resolved
 * once at construction, and construction also launches a file observer on the IO dispatcher when
 * the policy is OBSERVE or BOTH. cleanIfNeeded starts the strategy on the path only when its
 * policy matches the trigger, which is FETCH from getCache or OBSERVE from directory changes.
 */
package com.dalveren.luban.base.filecache.service

import com.dalveren.luban.base.filecache.common.CacheFileObserver
import com.dalveren.luban.base.filecache.extension.runCatchingOrNull
import com.dalveren.luban.base.filecache.path.PathProvider
import com.dalveren.luban.base.filecache.strategy.CacheStrategy
import com.dalveren.luban.base.filecache.strategy.CleanPolicy
import com.dalveren.luban.threads.LubanScope
import java.io.File
import kotlinx.coroutines.launch

internal data class CacheDir constructor(

    val key: String,

    val persist: Boolean,

    val pathProvider: PathProvider,

    val cleanStrategy: CacheStrategy

) : FileCacheDir {

    /**
     * Computed once in the body, so it is not part of data-class equality and getPath never asks
     * the provider again.
     */
    private val path = pathProvider.resolvePath(key, persist)

    override fun getPath(): String {
        return path
    }

    init {
        LubanScope.launch(FileCacheService.ioDispatcher) {
            runCatchingOrNull {
                initObserver(this@CacheDir)
            }
        }
    }

    override fun toFile(): File {
        return File(path)
    }

    companion object {

        internal fun cleanIfNeeded(cacheDir: CacheDir, policy: CleanPolicy) {
            val strategy = cacheDir.cleanStrategy
            val cacheStrategyPolicy = strategy.policy
            // For example, a FETCH policy ignores an OBSERVE trigger, while BOTH runs for either.
            if (cacheStrategyPolicy == CleanPolicy.BOTH || cacheStrategyPolicy == policy) {
                LubanScope.launch(FileCacheService.ioDispatcher) {
                    strategy.invoke(cacheDir.path)
                }
            }
        }

        private suspend fun initObserver(cacheDir: CacheDir) {
            val cacheStrategyPolicy = cacheDir.cleanStrategy.policy
            if (cacheStrategyPolicy == CleanPolicy.OBSERVE || cacheStrategyPolicy == CleanPolicy.BOTH) {
                val cacheFileObserver = CacheFileObserver(File(cacheDir.path))
                // any change in the directory gives the strategy a chance to clean
                cacheFileObserver.registerListener { _, _ ->
                    LubanScope.launch(FileCacheService.ioDispatcher) {
                        cleanIfNeeded(cacheDir, CleanPolicy.OBSERVE)
                    }
                }
            }
        }

    }

}
