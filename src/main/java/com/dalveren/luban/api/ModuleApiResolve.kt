package com.dalveren.luban.api

import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore

/**
 * The module deployed for [T], or null when none is: SpearStore's deployed instance first,
 * then the factory registered in SpearRegistry. A lookup or factory that fails counts as none.
 */
inline fun <reified T> optResolve(): T? {
    try {
        SpearStore.resolve(T::class.java)?.let { return it }
    } catch (t: Throwable) {
    }
    return try {
        SpearRegistry.FACTORIES[T::class.java]?.invoke() as? T
    } catch (t: Throwable) {
        null
    }
}
