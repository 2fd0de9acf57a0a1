package com.dalveren.ccms.net.model

/**
 * A config module as the server and the local store know it: its id, version and key, and whether
 * the latest version is to be fetched.
 */
data class ModuleInfo(
    val id: Long,
    val version: Long,
    val key: String,
    val latest: Boolean
)
