package com.dalveren.luban.common.spear

import java.util.concurrent.ConcurrentHashMap

object SpearRegistry {
    @JvmField
    val FACTORIES = ConcurrentHashMap<Any, () -> Any>()

    /** The creator map, as the module lookups name it; the same map as [FACTORIES]. */
    @JvmField
    val creators = FACTORIES
    @JvmField
    val factories = FACTORIES
    @JvmField
    val providers = FACTORIES
    @JvmField
    val serviceFactories = FACTORIES
    @JvmField
    val spearMap = FACTORIES

    fun register(key: Class<*>, value: () -> Any) {
        // Registering the same class again replaces its earlier factory, so the last registration
        // wins.
        FACTORIES[key] = value
    }

    /** The module registered in SpearStore for [clazz], or null when none is. */
    @JvmStatic
    fun <T> resolve(clazz: Class<T>): T? = SpearStore.resolve(clazz)

    @JvmStatic
    fun <T> get(clazz: Class<T>): T? = resolve(clazz)

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? = resolve(clazz)

    @JvmStatic
    fun <T> fetchSpear(clazz: Class<T>): T? = resolve(clazz)

    @JvmStatic
    fun <T> fetchBasicSpear(clazz: Class<T>): T? = resolve(clazz)

    inline fun <reified T> resolve(): T? = resolve(T::class.java)

    inline fun <reified T> getApi(): T? = resolve(T::class.java)

    inline fun <reified T> get(): T? = resolve(T::class.java)

    inline fun <reified T> getOrNull(): T? = try {
        resolve(T::class.java)
    } catch (t: Throwable) {
        null
    }
}

/**
 * The registered implementation of T, or null when none is registered or it can't be made.
 */
inline fun <reified T> optional(): T? = SpearRegistry.getOrNull<T>()
