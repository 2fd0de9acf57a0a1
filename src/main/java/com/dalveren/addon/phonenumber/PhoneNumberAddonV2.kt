/*
 * Does the same React wiring as PhoneNumberAddon, but through ReactPackageProvider and the
 * com.facebook.shopee React types, and it has no web bridge. The package builds one
 * RNPhoneNumberModuleV2 from the addon's provider and has no view managers.
 */
package com.dalveren.addon.phonenumber

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.phonenumber.bridge.react.RNPhoneNumberModuleV2
import com.dalveren.addon.phonenumber.impl.PhoneNumberFormatter
import java.util.Collections

abstract class PhoneNumberAddonV2(provider: PhoneNumberFormatter) : ReactPackageProvider {
    /**
     * The constructor's formatter is exposed as a PhoneNumberBridge, and createNativeModules reads
     * it each time it runs.
     */
    val provider: PhoneNumberBridge = provider

    final override fun createReactPackage(): ReactPackage = PhoneNumberReactPackageV2(this)

    class PhoneNumberReactPackageV2(private val addon: PhoneNumberAddonV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return Collections.singletonList(RNPhoneNumberModuleV2(reactContext, addon.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return listOf()
        }
    }
}
