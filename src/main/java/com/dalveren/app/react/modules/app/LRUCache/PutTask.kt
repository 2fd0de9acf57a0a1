/*
 * Writes the value as UTF-8 into slot 0 of an edit on the key's md5 entry, then commits it.
 */
package com.dalveren.app.react.modules.app.LRUCache

import java.io.OutputStreamWriter
import java.util.concurrent.Callable

class PutTask(
  private val cache: FileCache,
  private val key: String,
  private val value: String
) :
  Callable<Boolean> {
  override fun call(): Boolean {
    cache.cache.edit(FileCache.md5(key)).run {
      var writer: OutputStreamWriter? = null
      try {
        writer = OutputStreamWriter(newOutputStream(0), Charsets.UTF_8)
        writer!!.write(value)
      } finally {
        // A failure while closing is ignored, so commit still runs.
        runCatching { writer?.close() }
      }
      commit()
    }
    return true
  }
}
