package com.dalveren.app.react.modules.app.LRUCache

import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.app.react.protocol.BridgeResult
import com.dalveren.app.web.WebRegister
import com.dalveren.core.filestorage.FileStorage
import io.reactivex.schedulers.Schedulers

@ReactModule(name = "LRUCache")
class LRUCacheModule(val reactContext: ReactApplicationContext, val fileStorage: FileStorage) : ReactContextBaseJavaModule(reactContext) {

    /**
     * The file cache is built on the first bridge call, not when the module is created.
     */
    val cache: FileCache by lazy {
        FileCache(fileStorage)
    }
    
    @ReactMethod
    fun get(key: String, promise: Promise) {
        // 获取 key 字段
        val keyJson = WebRegister.GSON.fromJson(key, CacheKey::class.java)
        // 检查 key 字段是否有效
        if (TextUtils.isEmpty(keyJson.key)) {
            promise.resolve(BridgeResult.fail(1).toString())
            return
        }
        // Every outcome goes through resolve, never reject, so callers must read the BridgeResult
        // code: 1 for a missing key, 2 for a fetch error. File work runs on the io scheduler.
        cache.fetch(keyJson.key as String).subscribeOn(Schedulers.io()).subscribe( { data ->
            promise.resolve(BridgeResult.success(data).toString())
        }, { error ->
            promise.resolve(BridgeResult.fail(2).toString())
        })
    }

    @ReactMethod
    fun put(value: String, promise: Promise) {
        // 获取 key 和 data 字段
        val keyValue = WebRegister.GSON.fromJson(value, CacheEntry::class.java)
        // 检查 entry 是否有效
        if (TextUtils.isEmpty(keyValue.data) || TextUtils.isEmpty(keyValue.key)) {
            // An empty key, empty data and a write error all return code 2.
            promise.resolve(BridgeResult.fail(2).toString())
            return
        }
        cache.put(keyValue.key, keyValue.data).subscribeOn(Schedulers.io()).subscribe( {
            promise.resolve(BridgeResult.success().toString())
        }, { error ->
            promise.resolve(BridgeResult.fail(2).toString())
        })
    }

    @ReactMethod
    fun remove(key: String, promise: Promise) {
        // 获取 key 字段
        val keyJson = WebRegister.GSON.fromJson(key, CacheKey::class.java)
        if (TextUtils.isEmpty(keyJson.key)) {
            promise.resolve(BridgeResult.fail(1).toString())
            return
        }
        cache.delete(keyJson.key).subscribeOn(Schedulers.io()).subscribe({
            promise.resolve(BridgeResult.success().toString())
        }, { error ->
            promise.resolve(BridgeResult.fail(1).toString())
        })
    }

    @ReactMethod
    fun removeAll(key: String, promise: Promise) {
        // Clears the whole cache. A failure returns code 1.
        cache.clear().subscribeOn(Schedulers.io()).subscribe({
            promise.resolve(BridgeResult.success().toString())
        }, { error ->
            promise.resolve(BridgeResult.fail(1).toString())
        } )
    }

    override fun getName(): String {
        return "LRUCache"
    }

    companion object {
        /** The success action of remove, under the name the shrunk dispatchers call. */
        @JvmStatic
        fun resolveRemoveSuccess(promise: Promise) {
            promise.resolve(BridgeResult.success().toString())
        }

        /** The success action of removeAll, under the name the shrunk dispatchers call. */
        @JvmStatic
        fun resolveRemoveAllSuccess(promise: Promise) {
            promise.resolve(BridgeResult.success().toString())
        }

        /** The get result handed to its callback, as the shrunk consumers call it. */
        @JvmStatic
        fun forwardGetResult(callback: (Any?) -> Unit, result: Any?) = callback(result)

        /** The put result handed to its callback, as the shrunk consumers call it. */
        @JvmStatic
        fun invokePutResult(callback: (Any?) -> Unit, result: Any?) = callback(result)

        /** The remove result handed to its callback, as the shrunk consumers call it. */
        @JvmStatic
        fun invokeRemoveResult(callback: (Any?) -> Unit, result: Any?) = callback(result)

        /** The removeAll result handed to its callback, as the shrunk consumers call it. */
        @JvmStatic
        fun invokeRemoveAllResult(callback: (Any?) -> Unit, result: Any?) = callback(result)
    }
}
