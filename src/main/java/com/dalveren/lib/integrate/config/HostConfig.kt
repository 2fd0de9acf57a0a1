package com.dalveren.lib.integrate.config

/**
 * Host with its ports and the paths configured for it.
 */
data class HostConfig constructor(
    /** hostname */
    val name: String,

    /** port number, default 443 */
    val port: Int = 443,
    /** alternate port number, default 443 */
    val alternatePort: Int = 443,
    /** arrayList of paths after hostname */
    val paths: ArrayList<String>
)
