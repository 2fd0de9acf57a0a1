/*
 * Offers the web bridge modules of NetworkInfoPackage: a WebNetworkInfoBridge and a
 * WebWifiInfoBridge, both built from the package's provider, or none when the Context is null.
 */
package com.dalveren.addon.networkinfo

import android.content.Context
import com.dalveren.addon.networkinfo.bridge.web.WebNetworkInfoBridge
import com.dalveren.addon.networkinfo.bridge.web.WebWifiInfoBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class NetworkInfoWebPackage internal constructor(
        private val context: Context?,
        private val networkInfoPackage: NetworkInfoPackage
) : ModuleRegistry() {

    // Without a context no web bridge modules are offered
    override fun getModules(): List<BridgeModule<*, *>> =
            context?.let {
                // Both bridges share the same context and provider instance, and each getModules
                // call builds a new list with new bridges.
                listOf(
                    WebNetworkInfoBridge(it, networkInfoPackage.provider),
                    WebWifiInfoBridge(it, networkInfoPackage.provider))
            } ?: emptyList()
}
