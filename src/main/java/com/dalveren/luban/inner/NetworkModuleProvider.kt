/*
 * Supplies the network module: the result of optional<NetworkModuleApi>() when it is non-null,
 * otherwise a new NetworkModuleApiImpl.
 */
package com.dalveren.luban.inner

import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.NetworkModuleApiImpl
import com.dalveren.luban.common.spear.optional

internal object NetworkModuleProvider : () -> NetworkModuleApi {
    override fun invoke(): NetworkModuleApi {
        return optional<NetworkModuleApi>() ?: NetworkModuleApiImpl()
    }
}
