/*
 * BridgeProvider for the sdkinfo addon: each call creates a new SdkInfoReactPackage for React
 * Native or a new SdkInfoWebModuleProvider for the web bridge.
 */
package com.ixbevo.addons.common.sdkinfo

import android.content.Context
import com.facebook.react.ReactPackage
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

internal class SdkInfoAddonEntry : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        return SdkInfoReactPackage()
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return SdkInfoWebModuleProvider(context)
    }
}
