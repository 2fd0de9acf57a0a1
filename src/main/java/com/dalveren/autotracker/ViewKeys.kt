/*
 * Builds a key from the string itself, or the class name, followed by the hashCode.
 */
package com.dalveren.autotracker

object ViewKeys {
    @JvmStatic
    fun keyOf(view: Any): String {
        val key = if (view is String) view + view.hashCode() else view.javaClass.name + view.hashCode()
        return key
    }
}
