/*
 * Wraps the standard lazy delegate, fixing its thread-safety mode to SYNCHRONIZED.
 */
package com.dalveren.luban.common.utils.lazy

inline fun <T> synchronizedLazy(
    noinline initializer: () -> T,
): Lazy<T> {
    return lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
}
