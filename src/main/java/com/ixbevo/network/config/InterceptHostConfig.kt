package com.ixbevo.network.config

/**
 * Data class for the intercepted host list
 */
data class InterceptHostConfig(val hostList: List<String>?)
