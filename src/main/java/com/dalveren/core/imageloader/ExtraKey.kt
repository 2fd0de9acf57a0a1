/*
 * Names an extra value with a default; equals and hashCode use only the name, so same-named keys
 * share one map entry.
 */
package com.dalveren.core.imageloader

import java.util.Objects

class ExtraKey<T>(
    val key: String,
    val defaultValue: T
) {
    internal val hasDefault: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtraKey<*>) return false

        return key == other.key
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }

}
