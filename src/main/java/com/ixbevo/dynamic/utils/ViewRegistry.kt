/*
 * Keeps a process-wide map from string keys to views, held by weak references so a registered view
 * can still be garbage collected, after which lookups return null. Keys are built by joinKey as
 * accessKey, an underscore, then the identifier, and stripKeyPrefix cuts that prefix off again.
 * Two synchronized sets hold the keys of visible dynamic and non-dynamic views.
 */
package com.ixbevo.dynamic.utils

import android.view.View
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

object ViewRegistry {
    private val viewMap by lazy { ConcurrentHashMap<String, WeakReference<View>>() }

    fun getView(accessKeyIdentifier: String): View? {
        return viewMap[accessKeyIdentifier]?.get()
    }

    fun findView(accessKeyIdentifier: String): View? = getView(accessKeyIdentifier)

    fun putView(view: View, accessKeyIdentifier: String) {
        viewMap[accessKeyIdentifier] = WeakReference(view)
    }

    fun stripKeyPrefix(accessKey: String, accessKeyIdentifier: String): String {
        // Only lengths are compared, not the prefix text: with accessKey "ab", "ab_x" gives "x",
        // while "ab_" comes back unchanged.
        return if (accessKeyIdentifier.length <= accessKey.length + 1) {
            accessKeyIdentifier
        } else {
            accessKeyIdentifier.substring(accessKey.length + 1)
        }
    }

    /**
     * Keys of the dynamic views now visible (activeSets) and of the visible views outside the
     * dynamic engine (pendingSets).
     */
    val activeSets = lazy {
        Collections.synchronizedSet(HashSet<String>())
    }
    val pendingSets = lazy {
        Collections.synchronizedSet(HashSet<String>())
    }

    val visibleIdentifiers: MutableSet<String>
        get() = activeSets.value

    fun getVisibleDynamicIdentifiers(): MutableSet<String> = activeSets.value

    fun getVisibleNonDynamicIdentifiers(): MutableSet<String> = pendingSets.value

    fun joinKey(accessKey: String, identifier: String): String = "${accessKey}${"_"}${identifier}"

    fun viewKey(accessKey: String, identifier: String): String = joinKey(accessKey, identifier)
}
