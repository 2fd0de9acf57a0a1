/*
 * Status bar addon that offers only a React Native package, built on a different react package
 * namespace from StatusBarAddon. Subclasses pass the provider in. The final createReactPackage
 * wraps this addon in a new package on each call, and that package's single module is built from
 * the addon's provider.
 */
package com.dalveren.addon.statusbar

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.statusbar.bridge.react.RNStatusBarModuleV2
import android.view.View

abstract class StatusBarAddonV2(provider: StatusBarProvider) : ReactPackageProvider {

    val provider: StatusBarProvider = provider

    class StatusBarReactPackageV2(private val addon: StatusBarAddonV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNStatusBarModuleV2(reactContext, addon.provider))
        }

        /**
         * No view managers are registered; the package adds only the status bar module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    final override fun createReactPackage(): ReactPackage = StatusBarReactPackageV2(this)
}
