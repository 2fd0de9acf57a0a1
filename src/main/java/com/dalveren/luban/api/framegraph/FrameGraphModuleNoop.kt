/*
 * Implements frame-graph capture as a no-op: nothing is dumped, reported or cached, and only fixed
 * values come back.
 */
package com.dalveren.luban.api.framegraph

import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.io.File
import java.util.concurrent.locks.Lock

class FrameGraphModuleNoop : FrameGraphModuleApi {
  /**
   * Returns the fixed code -100 instead of any real setup result.
   */
  override fun initResult() = -100

  override suspend fun reportExistsData(scene: String) = Unit

  override fun reportFrameGraphData(file: File?, scene: String, eventUUID: String) = Unit

  override fun cacheDir(): FileCacheDir? = null

  override fun fileLock(): Lock? = null

  /**
   * Always returns false, so every dump request reads as not done.
   */
  override fun dump(
    type: FrameGraphType,
    scene: String?,
    resultString: Long?,
    note: Long?,
    stage: Any?
  ): Boolean = false

}
