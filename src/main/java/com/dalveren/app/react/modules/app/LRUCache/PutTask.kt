package com.dalveren.app.react.modules.app.LRUCache

import com.jakewharton.disklrucache.Util
import java.io.OutputStreamWriter
import java.util.concurrent.Callable

class PutTask(
  private val cache: FileCache,
  private val key: String,
  private val value: String
) :
  Callable<Boolean> {
  override fun call(): Boolean {
    // Keys are hashed, so any string becomes a fixed 32-character hex name.
    cache.cache.e(FileCache.md5(key)).run {
      var writer: OutputStreamWriter? = null
      try {
        writer = OutputStreamWriter(c(0), Util.b)
        writer.write(value)
      } finally {
        Util.closeQuietly(writer)
      }
      // Reached only when the write did not throw; a failed write skips this and fails the task.
      b()
    }
    return true
  }
}
