package com.dalveren.addon.installedchecker

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.installedchecker.bridge.react.RNInstalledCheckerModuleV2
import com.dalveren.addon.installedchecker.impl.InstalledCheckerImpl

/**
 * The installed-app check for the fork React Native bridge only; web pages use InstalledCheckerAddon.
 */
open class SecondaryInstalledCheckerAddon(val checker: InstalledCheckerImpl) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage = InstalledCheckerReactPackageV2(this)

    class InstalledCheckerReactPackageV2(private val addon: SecondaryInstalledCheckerAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNInstalledCheckerModuleV2(reactContext, addon.checker))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
