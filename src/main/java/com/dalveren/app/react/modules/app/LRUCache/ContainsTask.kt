/*
 * Removes the entry stored under the key's md5 and returns whether the cache dropped one.
 */
package com.dalveren.app.react.modules.app.LRUCache

import android.text.TextUtils
import java.util.concurrent.Callable

class ContainsTask(private val cache: FileCache, private val key: String) :
  Callable<Boolean> {

  override fun call(): Boolean {
    // If hashing fails, md5 returns an empty string, and the call returns false without touching
    // the cache.
    val hash = FileCache.md5(key)
    return if (!TextUtils.isEmpty(hash)) {
      cache.cache.remove(hash)
    } else false
  }
}
