package com.dalveren.lib.integrate.config

/**
 * One cached config value, held by ConfigCacheHolder under an int key; a key that is absent or
 * expired loads ConfigEntry(0).
 */
data class ConfigEntry(val value: Int)
