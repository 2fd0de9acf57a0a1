package com.dalveren.luban.api

import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearRegistry2

/**
 * The module deployed for [T], or null when none is: SpearRegistry2's deployed instance first,
 * then the factory registered in SpearRegistry. A lookup or factory that fails counts as none.
 */
inline fun <reified T> optResolve(): T? {
    try {
        SpearRegistry2.resolve(T::class.java)?.let { return it }
    } catch (t: Throwable) {
    }
    return try {
        SpearRegistry.FACTORIES[T::class.java]?.invoke() as? T
    } catch (t: Throwable) {
        null
    }
}
