/*
 * Builds the same contact wiring as the other package, but against the alternate React package
 * classes imported here. Each package registers one SSPRNContactManagerModule73 over the shared
 * provider and offers no view managers.
 */
package com.dalveren.addons.ssprncontactmanager.react

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addons.ssprncontactmanager.react.bridge.SSPRNContactManagerModule73
import com.dalveren.addons.ssprncontactmanager.react.impl.ContactsProviderImpl
import java.util.Collections

abstract class ContactManagerReactPackage(provider: ContactsProviderImpl) : ReactPackageProvider {
    /**
     * Exposed as the ContactsBridge type, so every module created receives this one instance.
     */
    @JvmField
    val provider: ContactsBridge = provider

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                // Each React context gets its own module wrapping the shared provider.
                return Collections.singletonList(SSPRNContactManagerModule73(reactContext, provider))
            }

            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return Collections.emptyList()
            }

            /**
             * Lookup by name is left to the interface's default behavior, with both arguments
             * passed on unchanged.
             */
            override fun getModule(
                s: String?,
                reactApplicationContext: ReactApplicationContext?
            ): NativeModule? {
                return super.getModule(s, reactApplicationContext)
            }
        }
    }
}
