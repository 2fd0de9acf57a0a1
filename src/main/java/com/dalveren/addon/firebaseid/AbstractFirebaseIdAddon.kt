/*
 * Exposes one FirebaseIdBridge provider to two front ends. The React Native package holds a single
 * RNFirebaseInstanceIdModule, and the web ModuleRegistry holds FirebaseInstanceIdBridge and
 * FirebaseAppInstanceIdBridge. Both nested classes keep a reference to the addon and read its
 * provider property when they create modules, so every module from one addon receives the same
 * provider object. The internal constructor means only code in the same Kotlin module can create
 * subclasses.
 */
package com.dalveren.addon.firebaseid

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.firebaseid.bridge.react.RNFirebaseInstanceIdModule
import com.dalveren.addon.firebaseid.bridge.web.FirebaseAppInstanceIdBridge
import com.dalveren.addon.firebaseid.bridge.web.FirebaseInstanceIdBridge
import com.dalveren.addon.firebaseid.impl.FirebaseIdProviderImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.Collections

abstract class AbstractFirebaseIdAddon internal constructor(provider: FirebaseIdProviderImpl): BridgeProvider {
    /**
     * The constructor requires the concrete FirebaseIdProviderImpl, but callers only see the
     * FirebaseIdBridge interface.
     */
    val provider: FirebaseIdBridge = provider

    /**
     * Each call builds a new package bound to this addon. Its native module is created later, when
     * React Native calls createNativeModules.
     */
    override fun createReactPackage(): ReactPackage {
        return FirebaseIdReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return FirebaseIdWebBridge(context, this)
    }

    private class FirebaseIdReactPackage(private val addon: AbstractFirebaseIdAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return Collections.singletonList<NativeModule>(
                RNFirebaseInstanceIdModule(reactContext, addon.provider))
        }

        /**
         * Contributes no views, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return Collections.emptyList()
        }
    }

    /**
     * getModules builds new bridge instances on each call. Both instances share the Context passed
     * to createBridge and the addon's provider.
     */
    private class FirebaseIdWebBridge(private val context: Context, private val addon: AbstractFirebaseIdAddon) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                FirebaseInstanceIdBridge(context, addon.provider),
                FirebaseAppInstanceIdBridge(context,addon.provider)
            )
        }
    }
}
