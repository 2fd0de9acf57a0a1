package com.dalveren.luban.common.spear

import java.util.concurrent.ConcurrentHashMap

object SpearRegistry {
    val FACTORIES = ConcurrentHashMap<Any, () -> Any>()

    fun register(key: Class<*>, value: () -> Any) {
        // Registering the same class again replaces its earlier factory, so the last registration
        // wins.
        FACTORIES[key] = value
    }
}
