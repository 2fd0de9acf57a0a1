package com.dalveren.shopeenetwork.common

/**
 * Where the network library writes its log lines, one method per level.
 */
interface Logger2 {
    fun info(message: String)
    fun debug(message: String)
    fun error(message: String)
}
