/*
 * Holds metric labels as a map from label name to a nullable value, handing every read and write
 * straight to one private map. Its only added behaviour is toString, which renders the labels as
 * JSON through Gson.
 */
package com.ixbevo.cybereye.record

import com.google.gson.Gson

class LabelMap : MutableMap<String, String?> {
    /**
     * This is the sole store, so changes made through the entries, keys or values views also
     * change the labels.
     */
    private val map = mutableMapOf<String, String?>()

    override val size: Int
        get() = map.size

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun containsKey(key: String): Boolean {
        return map.containsKey(key)
    }

    override fun containsValue(value: String?): Boolean {
        return map.containsValue(value)
    }

    override fun get(key: String): String? {
        return map[key]
    }

    override fun remove(key: String): String? {
        return map.remove(key)
    }

    override fun clear() {
        map.clear()
    }

    override fun put(key: String, value: String?): String? {
        return map.put(key, value)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String?>>
        get() = map.entries
    override val keys: MutableSet<String>
        get() = map.keys
    override val values: MutableCollection<String?>
        get() = map.values

    override fun putAll(from: Map<out String, String?>) {
        map.putAll(from)
    }

    override fun toString(): String {
        // Gson writes this Map as a JSON object of its labels, which is how Metric.toString shows
        // them.
        return Gson().toJson(this)
    }

}
