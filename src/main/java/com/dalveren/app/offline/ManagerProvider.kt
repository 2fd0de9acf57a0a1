/*
 * Supplies the owner's cacheKey, read again on each call.
 */
package com.dalveren.app.offline

internal class ManagerProvider(private val owner: OfflineCacheEntry) : () -> Any? {
    override fun invoke(): Any? {
        return owner.cacheKey
    }
}
