/*
 * Tracks whether the process is in the foreground and relays start and stop transitions to
 * registered callbacks. onStart sets isForeground to true and calls onForeground on each callback,
 * and onStop sets it to false and calls onBackground. The other lifecycle overrides only defer to
 * the defaults.
 */
package com.ixbevo.basesdk.processlifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object AppLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Backed by a ConcurrentHashMap, so callbacks can be added or removed while onStart or onStop
     * iterates over them without a ConcurrentModificationException.
     */
    val callbacks = Collections.newSetFromMap(ConcurrentHashMap<LifecycleCallback, Boolean>())
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Stays null until the first onStart or onStop, so callers can tell an unknown state from
     * background.
     */
    var isForeground: Boolean? = null

    val initialized = AtomicBoolean(false)

    interface LifecycleCallback {
        fun onForeground()
        fun onBackground()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isForeground = true
        callbacks.forEach { it.onForeground() }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
        callbacks.forEach { it.onBackground() }
    }
}
