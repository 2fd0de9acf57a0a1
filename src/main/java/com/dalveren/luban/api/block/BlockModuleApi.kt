/*
 * Declares the block-reporting contract: a suspend call for data already stored, an optional cache
 * dir and lock, and reports built from a file or from captured stack traces.
 */
package com.dalveren.luban.api.block

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface BlockModuleApi {

    suspend fun reportExistsData()

    fun cacheDir(): FileCacheDir?

    fun fileLock(): Lock?

    fun reportBlockData(file: File?)

    fun reportBlock(type: BlockType, stackTraces: Array<StackTraceElement>, delta: Long, dumpTime: Long)

}
