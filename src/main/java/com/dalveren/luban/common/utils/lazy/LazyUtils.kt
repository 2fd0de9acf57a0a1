package com.dalveren.luban.common.utils.lazy

/**
 * Lazy values made the one way the SDK makes them: the initializer runs at most once, even when
 * threads race for the first value.
 */
object LazyUtils {

    @JvmStatic
    fun <T> create(initializer: () -> T): Lazy<T> = synchronizedLazy(initializer)

    /** create, under the name the device score calls. */
    @JvmStatic
    fun <T> lazy(initializer: () -> T): Lazy<T> = create(initializer)
}
