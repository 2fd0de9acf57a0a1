package com.dalveren.lib.integrate.config

/**
 * Integrate module Network configuration
 */
class NetworkConfig constructor(
    val hostConfigs: ArrayList<HostConfig> = arrayListOf(),
    val cacheSize: Long = 10L * 1024L * 1024L
)
