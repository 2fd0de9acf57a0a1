/*
 * Holds the host app edition passed in by a subclass and a list of seven bridge providers, which
 * is built once, the first time addons is read, and then reused for that instance.
 */
package com.dalveren.dalnezo

import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addons.sspauthsdk.impl.SspAuthSdkPackage
import com.dalveren.addons.ssprncontactmanager.react.impl.ContactsReactModuleAlt
import com.dalveren.dalnezo.keyboard.bridge.NumKeyboardBridge
import com.ixbevo.addons.common.loading.LoadingWebAddon
import com.ixbevo.addons.common.netinfo.impl.FallbackNetInfoProvider
import com.ixbevo.addons.common.sdkinfo.SdkInfoAddonEntry
import com.ixbevo.addons.common.sppfetch.FetchAddon
import com.ixbevo.basesdk.constant.AppEdition

abstract class BasePaySdk(val hostAppType: AppEdition) {
    // Default addons, created on first access
    val addons: List<BridgeProvider> by lazy {
        // Every later read returns this same list, with entries in the order written here.
        listOf<BridgeProvider>(
            SdkInfoAddonEntry(),
            SspAuthSdkPackage(),
            FetchAddon(),
            ContactsReactModuleAlt(),
            FallbackNetInfoProvider(),
            NumKeyboardBridge(),
            LoadingWebAddon()
        )
    }

}
