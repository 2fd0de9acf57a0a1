/*
 * Supplies the custom module from optional<CustomModuleApi>(), falling back to a new
 * CustomModuleApiImpl when that returns null, so the result is never null.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.custom.CustomModuleApiImpl
import com.dalveren.luban.common.spear.optional

internal object CustomModuleProvider : () -> CustomModuleApi {
    override fun invoke(): CustomModuleApi {
        return optional<CustomModuleApi>() ?: CustomModuleApiImpl()
    }
}
