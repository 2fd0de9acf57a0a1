/*
 * Declares the contract for frame-graph capture: an init result code, dumps over an optional page
 * and time window, and reporting of stored or given files per scene.
 */
package com.dalveren.luban.api.framegraph

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

interface FrameGraphModuleApi {
  fun initResult(): Int

  suspend fun reportExistsData(scene: String)

  fun reportFrameGraphData(file: File?, scene: String, eventUUID: String)

  fun cacheDir(): FileCacheDir?

  fun fileLock(): Lock?

  fun dump(type: FrameGraphType, pageId: String?, startTimeMs: Long?, endTimeMs: Long?, commonInfo: Any?): Boolean

}
