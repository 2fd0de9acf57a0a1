package com.dalveren.core.context

/**
 * A wrapper class to wrap context config and pair it with a string key.
 *
 * @param key the config key
 * @param config the config object associated with [key]
 */
data class ConfigWrapper<T>(
    val key: String,
    val config: T
)
