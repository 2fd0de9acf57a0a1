/*
 * Implements the JS frame graph contract with no behaviour: reporting, suspension and context
 * callbacks do nothing, and queries return fixed values.
 */
package com.dalveren.luban.api.jsframegraph

import android.content.Context
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class NoOpJSFrameGraphModuleApi : JSFrameGraphModuleApi {
    override fun reportFrameGraphData(data: File?, scene: String, eventUUID: String) {

    }

    override fun initResult(): Int {
        // Fixed -100 regardless of state, so callers comparing init results always see this
        // constant.
        return -100
    }

    /**
     * No lock or cache directory is provided.
     */
    override fun fileLock(): Lock? {
        return null
    }

    override fun cacheDir(): FileCacheDir? {
        return null
    }

    override suspend fun reportExistsData(eventUUID: String) {

    }

    override suspend fun dump(
        context: Context,
        thread: Thread,
        type: JsFrameGraphType,
        message: String?,
        begin: Long?,
        end: Long?,
        flushStartUptimeMs: Long?,
        updateScope: Any?
    ): Pair<Long, List<String>>? {
        // Null result: no dump is taken, whatever thread, type or time bounds are given.
        return null
    }

    override fun suspendJSFrameGraph(thread: Thread) {

    }

    override fun onReactContextInitialized() {

    }

}
