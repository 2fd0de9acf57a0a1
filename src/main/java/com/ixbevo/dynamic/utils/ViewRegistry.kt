package com.ixbevo.dynamic.utils

import android.view.View
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Weak references let registered views be collected; getView then returns null.
 */
private val viewMap by lazy { ConcurrentHashMap<String, WeakReference<View>>() }

internal fun getView(accessKeyIdentifier: String): View? {
    return viewMap[accessKeyIdentifier]?.get()
}

internal fun putView(view: View, accessKeyIdentifier: String) {
    viewMap[accessKeyIdentifier] = WeakReference(view)
}

/**
 * Drops accessKey plus one separator, e.g. ("ak", "ak_btn") gives "btn". The prefix itself is not
 * compared.
 */
internal fun stripKeyPrefix(accessKey: String, accessKeyIdentifier: String): String {
    return if (accessKeyIdentifier.length <= accessKey.length + 1) {
        accessKeyIdentifier
    } else {
        accessKeyIdentifier.substring(accessKey.length + 1)
    }
}

internal val activeSets by lazy {
    Collections.synchronizedSet(HashSet<Set<*>>())
}
internal val pendingSets by lazy {
    Collections.synchronizedSet(HashSet<Set<*>>())
}
/**
 * Inverse of stripKeyPrefix: ("ak", "btn") gives "ak_btn".
 */
internal fun joinKey(accessKey: String, identifier: String): String = "${accessKey}${"_"}${identifier}"
