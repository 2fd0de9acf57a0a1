/*
 * Keeps one SharedPreferences per name, built by the caller's factory on first request and reused
 * afterwards. On API 24 and up computeIfAbsent does this atomically. Below that, a double-checked
 * lookup locks one of eight lock objects picked by the name's hash, so a given name always uses
 * the same lock.
 */
package com.dalveren.app.mmkv

import android.content.SharedPreferences
import android.os.Build
import java.util.concurrent.ConcurrentHashMap

object PrefsCache {

    // concurrent map for SharedPreferences instances
    private val instances = ConcurrentHashMap<String, SharedPreferences>()
    
    // a pool of locks for API levels below 24
    private val lockPool by lazy {
        Array(8) { Any() }
    }

    // get SharedPreferences
    fun getOrCreate(name: String, create: (String) -> SharedPreferences): SharedPreferences {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // computeIfAbsent is available from API 24
            instances.computeIfAbsent(name) { create(name) }
        } else {
            var overrideInstance = instances[name]
            if (overrideInstance == null) {
                // The high 16 bits are folded into the low ones before the modulo; for example,
                // hash 0x00010001 becomes 0x00010000, which gives index 0.
                val index = Math.abs(name.hashCode() xor (name.hashCode() ushr 16)) % lockPool.size
                synchronized(lockPool[index]) {
                    overrideInstance = instances[name]
                    if (overrideInstance == null) {
                        overrideInstance = create(name)
                        instances[name] = overrideInstance!!
                    }
                }
            }
            overrideInstance!!
        }
    }
}
