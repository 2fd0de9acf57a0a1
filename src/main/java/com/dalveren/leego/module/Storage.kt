package com.dalveren.leego.module

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.leego.DynamicRenderingEngineSDK

/**
 * Values kept across launches, by namespace and key. Each namespace is its own preferences file;
 * values are stored as text, so get gives back the String that set stored. Without the engine's
 * app context (before the SDK is initialised) nothing is read or written.
 */
object Storage {

    private fun preferences(namespace: String): SharedPreferences? {
        val context = DynamicRenderingEngineSDK.appContext ?: return null
        return context.getSharedPreferences("dre_storage_$namespace", Context.MODE_PRIVATE)
    }

    /** The stored value, or null when the key is null or nothing is stored under it. */
    @JvmStatic
    fun get(namespace: String, key: String?): Any? {
        key ?: return null
        return preferences(namespace)?.getString(key, null)
    }

    /** Stores value as text under key; a null value removes the key. A null key stores nothing. */
    @JvmStatic
    fun set(namespace: String, key: String?, value: Any?) {
        key ?: return
        val editor = preferences(namespace)?.edit() ?: return
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, value.toString())
        }
        editor.apply()
    }

}
