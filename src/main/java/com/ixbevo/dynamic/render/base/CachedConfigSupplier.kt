package com.ixbevo.dynamic.render.base

import com.ixbevo.dynamic.DynamicEngine

/**
 * Reads DynamicEngine.config on every call. Nothing is stored in this object.
 */
private object CachedConfigSupplier : () -> Any {
    override fun invoke() = DynamicEngine.config
}
