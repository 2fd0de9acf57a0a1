/*
 * Behaves as a LinkedHashMap whose lookups, size and emptiness go to a map supplied later through
 * setMapImpl, while put, putAll and putIfAbsent are ignored and return null.
 */
package com.dalveren.leego.dre.base.bean

class LazyReadOnlyMapWrapper<K, V> : LinkedHashMap<K, V>() {

    /**
     * Volatile, so a map set on one thread is seen by reads on another. Until it is set, get
     * returns null, size is 0 and isEmpty is true.
     */
    @Volatile
    private var mapImpl: Map<K, V>? = null

    override fun put(key: K, value: V): V? {
        return null
    }

    override fun putAll(from: Map<out K, V>) {
    }

    override fun putIfAbsent(key: K, value: V): V? {
        return null
    }

    override fun get(key: K): V? {
        return mapImpl?.get(key)
    }

    override fun getOrDefault(key: K, defaultValue: V): V {
        return mapImpl?.getOrDefault(key, defaultValue) ?: defaultValue
    }

    override val size: Int
        get() = mapImpl?.size ?: 0

    fun initMap() {
    }

    fun setMapImpl(mapImpl: Map<K, V>?) {
        this.mapImpl = mapImpl
    }

    /**
     * Entries, keys and values come from the inherited LinkedHashMap storage, not from mapImpl.
     */
    final override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
        get() = super.entries

    final override val keys: MutableSet<K>
        get() = super.keys

    final override val values: MutableCollection<V>
        get() = super.values

    override fun isEmpty(): Boolean {
        return mapImpl?.isEmpty() ?: true
    }
}
