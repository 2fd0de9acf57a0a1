/*
 * Supplies the frame-graph cache directory and file lock from whichever FrameGraphModuleApi the
 * SpearRegistry returns; each value is null when no API is registered or it returns null.
 */
package com.dalveren.luban.module.framegraph.business

import com.dalveren.luban.api.framegraph.FrameGraphModuleApi
import com.dalveren.luban.base.filecache.service.FileCacheDir
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.util.concurrent.locks.Lock

object FrameGraphDeps {
    val cacheDir: FileCacheDir? by synchronizedLazy {
        SpearRegistry.getApi<FrameGraphModuleApi>()?.cacheDir()
    }
    val fileLock: Lock? by synchronizedLazy {
        SpearRegistry.getApi<FrameGraphModuleApi>()?.fileLock()
    }
}
