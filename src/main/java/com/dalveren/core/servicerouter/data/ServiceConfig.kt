/*
 * Pairs a service class with its cache mode. The one-argument constructor picks SINGLETON.
 */
package com.dalveren.core.servicerouter.data

data class ServiceConfig(
    val clazz: Class<*>,
    val cache: RouterServiceMode,
) {
    constructor(clazz: Class<*>) : this(
        clazz = clazz,
        cache = RouterServiceMode.SINGLETON,
    )
}
