/*
 * Loads native libraries once per name, holding a lock on the object, and records successes in
 * loadStates. Each call hands off to LibraryLoadFunction and records only a true result, so a
 * failed name is tried again on the next call.
 */
package com.dalveren.luban.base.basic

import android.annotation.SuppressLint
import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object SoLoader2 {

    private val pendingLoadRecords: ConcurrentLinkedQueue<Triple<Context, String, (Boolean) -> Unit>> = ConcurrentLinkedQueue()
    private val handling = AtomicBoolean(false)
    /**
     * Maps a library name to true once it is loaded; failures are never written, so an absent key
     * means not loaded yet.
     */
    var loadStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap(30)

    private val presetLibNames =
        listOf("mmkv", "reflect", "logger", "native-crash", "shadowhook", "bytehook", "NornTarget", "anr", "binder_call")

    val executor: ExecutorService = Executors.newSingleThreadExecutor(ExecutorThreadFactory())

    fun loadLibrary(
        context: Context?,
        libName: String
    ): Boolean {
        // The return inside synchronized exits the function directly, and any Throwable becomes
        // false.
        return  try {
            synchronized(this) {
                // For example, once "mmkv" has loaded, each later call for "mmkv" returns true
                // from the map without calling the loader.
                return if (loadStates.containsKey(libName) && loadStates[libName] == true) {
                    true
                } else {
                    val loaded = LibraryLoadFunction.invoke(context, libName)
                    if (loaded) loadStates.put(libName, true)
                    loaded
                }
            }
        } catch (e: Throwable) {
            false
        }
    }
}
