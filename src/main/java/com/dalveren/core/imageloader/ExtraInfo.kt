/*
 * Keeps typed extra values for an image request under ExtraKey. Reads come from values, while set
 * writes into writeValues, so get doesn't return what set stored; equals, hashCode and toString
 * look only at values.
 */
package com.dalveren.core.imageloader

import androidx.collection.ArrayMap

class ExtraInfo {
    var tag: String? = null
    /** The finished load's metrics as JSON, written when the load is reported. */
    var metrics: String? = null
    val values = ArrayMap<ExtraKey<*>, Any>()
    val writeValues = ArrayMap<ExtraKey<*>, Any>()

    /**
     * Returns the stored value when the key is present, else the key's default; keys match by name
     * only.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any?> get(key: ExtraKey<T>): T {
        return if (values.containsKey(key)) {
            values.getOrDefault(key, null) as T
        } else {
            key.defaultValue
        }
    }

    operator fun set(option: ExtraKey<*>, value: Any) {
        writeValues.put(option, value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ExtraInfo) {
            values == other.values
        } else false
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    override fun toString(): String {
        return "ExtraInfo{" +
                "values=" + values +
                '}'
    }
}
