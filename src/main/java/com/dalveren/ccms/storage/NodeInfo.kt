/*
 * Value record of a node's version, key, value, type and MD5.
 */
package com.dalveren.ccms.storage

internal data class NodeInfo(
    val version: String,
    val key: String,
    val value: String,
    val type: Int,
    val md5: String
)
