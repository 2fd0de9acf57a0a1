/*
 * Web-bridge registry for the sdkinfo addon, exposing only GrayscaleStatusBridge, built with the
 * Context passed to this provider.
 */
package com.ixbevo.addons.common.sdkinfo

import android.content.Context
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class SdkInfoWebModuleProvider(private val context: Context) : ModuleRegistry() {
    override fun getModules(): List<BridgeModule<*, *>> = listOf(
        GrayscaleStatusBridge(context),
    )
}
