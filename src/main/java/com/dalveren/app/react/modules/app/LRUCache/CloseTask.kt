package com.dalveren.app.react.modules.app.LRUCache

import java.util.concurrent.Callable

class CloseTask(private val cache: FileCache) : Callable<Unit> {

  override fun call() {
    cache.cache.run {
      // Closed first so the cache lets go of its files before their deletion.
      close()
      delete()
    }
  }
}
