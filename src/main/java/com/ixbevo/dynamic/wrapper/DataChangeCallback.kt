package com.ixbevo.dynamic.wrapper

/**
 * Told when a node has changed the page's stored data (the search history cleared, for one).
 */
fun interface DataChangeCallback {
    fun onDataChanged()
}
