/*
 * Holds an optional blacklist of untyped, nullable entries and an optional minimum version.
 */
package com.dalveren.app.dre

data class Android(
        val blacklist: List<Any?>?,
        val minVersion: Int?
)
