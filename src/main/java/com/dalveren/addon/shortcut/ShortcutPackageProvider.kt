/*
 * Supplies the shortcut feature to two hosts from one ShortcutService. createReactPackage yields a
 * React package whose only native module, RNAppShortcut, wraps that service, and createBridge
 * yields a web registry that lists no modules. Subclasses supply only the service.
 */
package com.dalveren.addon.shortcut

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.shortcut.bridge.react.RNAppShortcut
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ShortcutPackageProvider(val provider: ShortcutService) : BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return ShortcutReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return ShortcutWebBridge()
    }

    class ShortcutWebBridge: ModuleRegistry() {
        /**
         * The list is empty, so the web bridge exposes no shortcut calls, and the context passed
         * to createBridge is ignored.
         */
        override fun getModules(): List<BridgeModule<Any, Any>> = emptyList()

    }

    class ShortcutReactPackage(private val owner: ShortcutPackageProvider) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // The service comes from the owning provider, so every module this package creates for
            // a React context shares the instance given to the constructor.
            return listOf(RNAppShortcut(owner.provider, reactContext))
        }
    }
}
