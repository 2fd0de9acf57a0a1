/*
 * Yields the Glide memory cache listener of the StorageModuleApi returned by optional, or null
 * when none is returned. No fallback instance is built.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.storage.GlideMemoryCacheListener
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.common.spear.optional

internal object StorageModuleProvider : () -> GlideMemoryCacheListener? {
    override fun invoke() : GlideMemoryCacheListener? {
        return optional<StorageModuleApi>()?.getGlideMemoryCacheListener()
    }
}
