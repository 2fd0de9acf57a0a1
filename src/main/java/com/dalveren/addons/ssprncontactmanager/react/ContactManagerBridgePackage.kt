/*
 * Plugs the contact manager into React Native and the web bridge. The ReactPackage it builds
 * registers one SSPRNContactManagerModule over the stored provider and no view managers. The web
 * bridge side gets a registry with no modules. Each createReactPackage call returns a new package
 * object, but every module they create shares the one provider.
 */
package com.dalveren.addons.ssprncontactmanager.react

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addons.ssprncontactmanager.react.bridge.SSPRNContactManagerModule
import com.dalveren.addons.ssprncontactmanager.react.impl.ContactsProviderImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.Collections

abstract class ContactManagerBridgePackage(provider: ContactsProviderImpl) : BridgeProvider {
    /**
     * Exposed as the ContactsBridge type, so each module created receives this same instance.
     */
    @JvmField
    val provider: ContactsBridge = provider

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                // A new module is built for each React context passed in.
                return Collections.singletonList(SSPRNContactManagerModule(reactContext, provider))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return Collections.emptyList()
            }
        }
    }

    override fun createBridge(context: Context?): ModuleRegistry {
        return EmptyBridgeModules()
    }

    /**
     * Registry whose module list is always empty, so no contact calls reach the web bridge.
     */
    internal class EmptyBridgeModules : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<Any, Any>> {
            return Collections.emptyList()
        }
    }
}
