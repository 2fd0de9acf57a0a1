/*
 * Exposes one custom-event provider to React Native and to the web bridge. The React package
 * builds an RNCustomEventFeaturesModule around the provider and no view managers. The web bridge
 * registers no modules, so custom events reach the provider only through React.
 */
package com.dalveren.addon.customeventfeatures

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.customeventfeatures.bridge.react.RNCustomEventFeaturesModule
import com.dalveren.app.apm.custom.LuBanCustomProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class CustomEventFeaturesBase(provider: LuBanCustomProvider) : BridgeProvider {

    /**
     * Typed as CustomEventProvider; the React module casts it back to LuBanCustomProvider before
     * reporting.
     */
    val provider: CustomEventProvider = provider

    final override fun createReactPackage(): ReactPackage = CustomEventFeaturesPackage()

    final override fun createBridge(context: Context): ModuleRegistry = CustomEventFeaturesWebBridge()

    /**
     * Inner, so it reads the outer provider; each createReactPackage call makes a new package.
     */
    private inner class CustomEventFeaturesPackage : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNCustomEventFeaturesModule(reactContext, provider))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }

    /**
     * Returns an empty module list, so web pages get no custom-event calls from this bridge.
     */
    private class CustomEventFeaturesWebBridge: ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return emptyList()
        }
    }


    /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
    class CustomEventFeaturesReactPackage(owner: CustomEventFeaturesBase) : ReactPackage by owner.createReactPackage()
}
