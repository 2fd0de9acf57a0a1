/*
 * One cached event row: an id used for deletion, a type, and payload text.
 */
package com.dalveren.shopeetracker.eventhandler.cache

data class CacheModel(
    val id: Long,
    val type: Int,
    val data: String
)
