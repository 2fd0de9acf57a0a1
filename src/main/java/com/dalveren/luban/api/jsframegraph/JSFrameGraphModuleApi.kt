/*
 * Declares the JS frame graph module's contract: reporting and re-reporting stored data per event
 * UUID, an init result code, a shared lock and cache directory, and a suspending dump.
 */
package com.dalveren.luban.api.jsframegraph

import android.content.Context
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface JSFrameGraphModuleApi {
    fun reportFrameGraphData(data: File?, scene: String, eventUUID: String)
    fun initResult(): Int
    fun fileLock(): Lock?
    fun cacheDir(): FileCacheDir?
    suspend fun reportExistsData(eventUUID: String)
    /**
     * Dumps for the given thread and type; the time bounds are nullable, and a null result lets
     * implementations report that nothing was dumped.
     */
    suspend fun dump(
        context: Context,
        thread: Thread,
        type: JsFrameGraphType,
        eventUUID: String?,
        dumpStartMs: Long?,
        dumpEndMs: Long?,
        alignMs: Long?,
        commonInfo: Any?
    ): Pair<Long, List<String>>?
    fun suspendJSFrameGraph(thread: Thread)
    fun onReactContextInitialized()
}
