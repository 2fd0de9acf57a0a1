/*
 * Holds a node's numeric id and version string, compared by value.
 */
package com.dalveren.ccms.net

data class NodeVersionInfo(
    val id: Long,
    val version: String
)
