/*
 * Supplies, as a function, the single cleanup registry instance held by DiskUsageManagerProvider.
 */
package com.dalveren.app.diskusagemanager

import com.dalveren.diskusagemanager.DiskCleanUpRegistryImpl

object DiskUsageUtilProvider : () -> DiskCleanUpRegistryImpl {
    override fun invoke(): DiskCleanUpRegistryImpl {
        return DiskUsageManagerProvider.diskUsageUtil
    }
}
