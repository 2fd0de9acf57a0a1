package com.dalveren.addon.installedchecker

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.installedchecker.bridge.react.RNInstalledCheckerModule
import com.dalveren.addon.installedchecker.bridge.web.AppInstalledBridge
import com.dalveren.addon.installedchecker.impl.InstalledCheckerImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Tells web pages and the classic React Native bridge whether an app is installed on the device.
 */
open class InstalledCheckerAddon(val checker: InstalledCheckerImpl) : BridgeProvider {

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                return listOf(AppInstalledBridge(context, checker))
            }
        }
    }

    override fun createReactPackage(): ReactPackage = InstalledCheckerReactPackage(this)

    class InstalledCheckerReactPackage(private val addon: InstalledCheckerAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNInstalledCheckerModule(reactContext, addon.checker))
        }

        /**
         * The package registers no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }
}
