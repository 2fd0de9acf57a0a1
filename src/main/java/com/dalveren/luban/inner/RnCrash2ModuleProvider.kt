/*
 * Supplies the RN crash module from optional<RnCrash2ModuleApi>(), falling back to a
 * NoopRnCrash2ModuleApi when that yields null, so the result is never null.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.rncrash2.NoopRnCrash2ModuleApi
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi
import com.dalveren.luban.common.spear.optional

internal object RnCrash2ModuleProvider : () -> RnCrash2ModuleApi {
    override fun invoke(): RnCrash2ModuleApi {
        return optional<RnCrash2ModuleApi>() ?: NoopRnCrash2ModuleApi()
    }
}
