/*
 * Supplies the React Native side of the addon. Each createNativeModules call builds one
 * RNAuthTutidAccountModule, tied to the given React context and to the provider held by the addon.
 * The package adds no view managers.
 */
package com.dalveren.addon.authtutid

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.authtutid.bridge.react.RNAuthTutidAccountModule

class AuthTutidReactPackage(private val addon: AuthTutidAddon) : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return listOf(
            RNAuthTutidAccountModule(
                reactContext,
                addon.provider
            )
        ) as MutableList<NativeModule>
    }

    /**
     * Returns an empty list, so React gets only the account module and no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
