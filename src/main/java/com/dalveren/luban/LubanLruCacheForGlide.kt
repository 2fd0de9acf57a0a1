/*
 * Glide LruCache base that tells the storage module when an entry whose key is a Glide Key and
 * whose value is a Resource is read, added or removed. Each call returns exactly what the
 * superclass returns. Storage-module failures are reported as non-fatal, and runCatching absorbs
 * any throw from the reporter.
 */
package com.dalveren.luban

import androidx.annotation.Keep

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.util.LruCache
import com.dalveren.luban.inner.ModuleDispatcher

@Keep
abstract class LubanLruCacheForGlide(size: Long) : LruCache<Any, Any>(size) {

    @Keep
    override fun get(key: Any): Any? {
        // A miss returns null, fails the Resource check, and notifies nothing.
        val value = super.get(key)
        if(key is Key && value is Resource<*>){
            runCatching {
                try {
                    ModuleDispatcher.getStorageModule().value?.onEntryTouched(key)
                } catch (t: Throwable) {
                    LuBanSDK.nonFatal().reportException(t)
                }
            }
        }
        return value
    }

    @Keep
    override fun put(key: Any, item: Any?): Any? {
        // This checks the new item and notifies before inserting, so replacing an existing key
        // also reports onEntryAdded.
        if(key is Key && item is Resource<*>){
            runCatching {
                try {
                    ModuleDispatcher.getStorageModule().value?.onEntryAdded(key)
                } catch (t: Throwable) {
                    LuBanSDK.nonFatal().reportException(t)
                }
            }
        }
        return super.put(key, item)
    }

    @Keep
    override fun remove(key: Any): Any? {
        val value = super.remove(key)
        if(key is Key && value is Resource<*>){
            runCatching {
                try {
                    ModuleDispatcher.getStorageModule().value?.onEntryRemoved(key)
                } catch (t: Throwable) {
                    LuBanSDK.nonFatal().reportException(t)
                }
            }
        }
        return value
    }
}
