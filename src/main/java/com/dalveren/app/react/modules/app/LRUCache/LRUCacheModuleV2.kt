package com.dalveren.app.react.modules.app.LRUCache

import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.dalveren.app.react.protocol.BridgeResult
import com.dalveren.app.web.WebRegister
import com.dalveren.core.filestorage.FileStorage
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

@ReactModule(name = "LRUCache")
class LRUCacheModuleV2(
  val reactContext: ReactApplicationContext,
  val fileStorage: FileStorage
) : ReactContextBaseJavaModule(
  reactContext
) {
  /**
   * Built on first bridge call, so the storage lookup and cache opening happen off module
   * construction.
   */
  val cache: FileCache by lazy { FileCache(fileStorage) }

  override fun getName(): String {
    return "LRUCache"
  }

  @ReactMethod
  fun put(paramsStr: String, promise: Promise) {
    val params = WebRegister.GSON.fromJson(paramsStr, CacheEntry::class.java)
    // Every path resolves the promise and never rejects it; failures travel as BridgeResult codes.
    // Empty data or key gives code 2 with no disk work.
    if (TextUtils.isEmpty(params.data) || TextUtils.isEmpty(
        params.key
      )
    ) {
      promise.resolve(BridgeResult.fail(2).toString())
      return
    }
    CompletableFromCallable(
      PutTask(
        cache,
        params.key,
        params.data
      )
    ).subscribeOn(Schedulers.io()).subscribe(
        { promise.resolve(BridgeResult.success().toString()) },
        PutErrorCallback(promise)
    )
  }

  @ReactMethod
  fun get(paramsStr: String, promise: Promise) {
    val params = WebRegister.GSON.fromJson(paramsStr, CacheKey::class.java)
    // An empty key gives code 1, while a failed read gives code 2.
    if (TextUtils.isEmpty(params.key)) {
      promise.resolve(BridgeResult.fail(1).toString())
      return
    }
    SingleFromCallable(
      CacheTask(
        0,
        cache,
        params.key
      )
    ).subscribeOn(Schedulers.io()).subscribe(
      ConsumerSingleObserver(
        GetSuccessCallback(promise),
        GetErrorCallback(promise)
      )
    )
  }

  @ReactMethod
  fun remove(paramsStr: String, promise: Promise) {
    val params = WebRegister.GSON.fromJson(paramsStr, CacheKey::class.java)
    if (TextUtils.isEmpty(params.key)) {
      promise.resolve(BridgeResult.fail(1).toString())
      return
    }
    // CompletableFromCallable drops the Boolean result, so success is reported whenever the task
    // does not throw.
    CompletableFromCallable(ContainsTask(cache, params.key)).subscribeOn(Schedulers.io()).subscribe(
        { promise.resolve(BridgeResult.success().toString()) },
        RemoveErrorCallback(promise)
    )
  }

  @ReactMethod
  fun removeAll(paramsStr: String, promise: Promise) {
    // Clears every entry; failures resolve with code 1.
    CompletableFromCallable(CloseTask(cache)).subscribeOn(Schedulers.io()).subscribe(
        { promise.resolve(BridgeResult.success().toString()) },
        RemoveAllErrorCallback(promise)
    )
  }

  companion object {
    /** The success action of remove, under the name the shrunk dispatchers call. */
    @JvmStatic
    fun resolvePromise(promise: Promise) {
      promise.resolve(BridgeResult.success().toString())
    }

    /** The success action of removeAll, under the name the shrunk dispatchers call. */
    @JvmStatic
    fun onRemoveAllSuccess(promise: Promise) {
      promise.resolve(BridgeResult.success().toString())
    }

    /** The put result handed to its callback, as the shrunk consumers call it. */
    @JvmStatic
    fun onPutResult(callback: (Any?) -> Unit, result: Any?) = callback(result)

    /** The get success handed to its callback, as the shrunk consumers call it. */
    @JvmStatic
    fun onGetSuccess(callback: (Any?) -> Unit, result: Any?) = callback(result)

    /** The value read by get handed to its callback, as the shrunk consumers call it. */
    @JvmStatic
    fun onGetValue(callback: (Any?) -> Unit, result: Any?) = callback(result)

    /** The remove result handed to its callback, as the shrunk consumers call it. */
    @JvmStatic
    fun onRemoveResult(callback: (Any?) -> Unit, result: Any?) = callback(result)

    /** The removeAll result handed to its callback, as the shrunk consumers call it. */
    @JvmStatic
    fun onRemoveAllResult(callback: (Any?) -> Unit, result: Any?) = callback(result)
  }
}
