package com.dalveren.app.react.modules.app.LRUCache

import com.jakewharton.disklrucache.DiskLruCache
import java.util.concurrent.Callable

class CloseTask(private val cache: FileCache) : Callable<Unit> {

  override fun call() {
    cache.cache.run {
      // Closed first so the cache lets go of its files before their deletion.
      close()
      delete()
      // Opened again on the emptied folder, so later calls find an open, empty cache.
      cache.cache = DiskLruCache.open(getDirectory(), 1, 1, getMaxSize())
    }
  }
}
