/*
 * Keeps string values in a DiskLruCache inside a private internal folder, under md5-hashed keys
 * with one value per entry. Each public method wraps one task class in a lazy Rx type, and the
 * work runs only when someone subscribes, on whatever scheduler they choose.
 */
package com.dalveren.app.react.modules.app.LRUCache

import com.ixtefen.android.appkit.logging.AppLogger
import com.jakewharton.disklrucache.DiskLruCache
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.core.filestorage.FileStorage
import com.dalveren.core.filestorage.data.Result2
import com.dalveren.core.filestorage.data.StorageScope
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

class FileCache(fileStorage: FileStorage) {
  /**
   * This is a var so that CloseTask can replace it with a freshly opened cache.
   */
  lateinit var cache: DiskLruCache

  init {
    try {
      val cacheDir = fileStorage.createDirectory(
        "LRUCacheStorage",
        StorageScope.InternalPrivate(
          false
        )
      )
      // The app version is 1 and the value count is 1, so each entry has only index 0. The size
      // limit comes from the settings config.
      cache = DiskLruCache.open(
        (cacheDir as Result2.Success<File>).value,
        1,
        1,
        SettingConfigStore.getInstance().limitForLRUCacheModule
      )
    } catch (e: Exception) {
    }
  }

  /** The value stored under key; fails when there is none. */
  fun fetch(key: String): Single<Any> = Single.fromCallable { CacheTask(0, this, key).call()!! }

  /** Stores data under key. */
  fun put(key: String, data: String): Completable = Completable.fromCallable(PutTask(this, key, data))

  /** Drops the entry of key. */
  fun delete(key: String): Completable = Completable.fromCallable(ContainsTask(this, key))

  /** Closes the cache and deletes every entry. */
  fun clear(): Completable = Completable.fromCallable(CloseTask(this))

  companion object {
    @JvmStatic
    fun md5(content: String): String {
      return try {
        MessageDigest.getInstance("MD5")
          .digest(content.toByteArray())
          .let {
            BigInteger(1, it).toString(16).padStart(32, '0')
          }
      } catch (e: Exception) {
        AppLogger.d(e)
        ""
      }
    }
  }
}
