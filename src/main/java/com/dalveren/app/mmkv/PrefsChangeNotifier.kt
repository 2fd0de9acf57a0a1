package com.dalveren.app.mmkv

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import java.util.Collections
import java.util.WeakHashMap

/**
 * The change listeners of one MMKV-backed preferences file. Listeners are held weakly, as the
 * platform preferences hold them, and are called on the main thread.
 */
class PrefsChangeNotifier(private val prefs: SharedPreferences) {

    /** Used as a set: each registered listener maps to [PRESENT]. */
    val callbacks: MutableMap<SharedPreferences.OnSharedPreferenceChangeListener, Any> =
        Collections.synchronizedMap(WeakHashMap())

    /**
     * Tells every listener of each changed key; after a clear, listeners first get a null key, as
     * the platform preferences do.
     */
    fun onSharedPreferenceChangeEvent(changedKeys: Set<String>, cleared: Boolean) {
        if (changedKeys.isEmpty() && !cleared) {
            return
        }
        val keys = ArrayList(changedKeys)
        val notify = Runnable {
            val listeners = synchronized(callbacks) { ArrayList(callbacks.keys) }
            for (listener in listeners) {
                if (cleared) {
                    listener.onSharedPreferenceChanged(prefs, null)
                }
                for (key in keys) {
                    listener.onSharedPreferenceChanged(prefs, key)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run()
        } else {
            Handler(Looper.getMainLooper()).post(notify)
        }
    }

    companion object {
        @JvmField
        val PRESENT = Any()
    }
}
