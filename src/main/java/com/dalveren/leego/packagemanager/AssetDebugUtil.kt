package com.dalveren.leego.packagemanager

import com.dalveren.leego.dre.base.debug.DREDebugUtil

/**
 * Whether the asset manager writes its detailed logs: only in builds that are not public.
 */
object AssetDebugUtil {
    @JvmStatic
    fun getEnable(): Boolean = !DREDebugUtil.forPublic
}
