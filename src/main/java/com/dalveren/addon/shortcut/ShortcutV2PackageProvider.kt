/*
 * Offers a second-generation React package for the shortcut feature. createReactPackage returns a
 * package that builds one RNAppShortcutV2 around the provider's ShortcutService for each React
 * context and registers no view managers. Lookup of a module by name is left to the package
 * interface's default.
 */
package com.dalveren.addon.shortcut

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcutV2

abstract class ShortcutV2PackageProvider(val provider: ShortcutService) : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return ShortcutV2ReactPackage(this)
    }

    class ShortcutV2ReactPackage(private val owner: ShortcutV2PackageProvider) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // Each call makes one module that shares the owner's service, and that module
            // registers under the same name as the first-generation one.
            return listOf(RNAppShortcutV2(owner.provider, reactContext))
        }

        // Falls back to the interface's default module lookup
        override fun getModule(name: String?, context: ReactApplicationContext?): NativeModule? {
            return super.getModule(name, context)
        }
    }
}
