package com.dalveren.app.util.datastore

import java.util.Comparator
import java.util.SortedSet
import java.util.TreeSet

/**
 * reuse inner cache as much as possible
 */
class SortedSetCache<Type>(
    @JvmField val pref: GsonPref<SortedSet<Type>>,
    private val comparator: Comparator<Type>?,
) {

    @JvmField var cache: SortedSet<Type>? = null

    /**
     * The first read loads from pref, copies it into a fresh TreeSet, and writes that copy back
     * before caching it.
     */
    fun getCache(): SortedSet<Type> {
        return cache ?: pref.value.let {
            updateCache(it, forceCopy = true)
            cache ?: TreeSet<Type>(comparator)
        }
    }

    fun updateCache(sortedSet: SortedSet<Type>, forceCopy: Boolean) {
        // && binds tighter than ||, so a copy is made when forceCopy is set, or when comparator is
        // non-null and differs from the set's own; a null comparator alone never forces one.
        val update = if (comparator != null && sortedSet.comparator() != comparator || forceCopy) {
            TreeSet<Type>(comparator).apply {
                this.addAll(sortedSet)
            }
        } else {
            sortedSet
        }
        cache = update
        pref.value = update
    }
}
