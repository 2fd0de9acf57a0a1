package com.dalveren.ccms.net.model

/**
 * One key/value node of a module; type 5 nodes name a file to download instead of holding the value.
 */
data class NodeInfo(
    val key: String,
    val value: String,
    val id: Long,
    val version: Long,
    val type: Long
)
