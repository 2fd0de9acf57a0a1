/*
 * React Native package built on CompatReactPackage that registers a single RNContactPickerModule,
 * using the picker held by the given AbstractContactPickerProvider and the compat context as it is
 * passed in. It contributes no view managers of either the compat or the legacy types.
 */
package com.dalveren.addon.contactpicker

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.contactpicker.bridge.react.RNContactPickerModule
import com.dalveren.rncompat.compat.CompatReactPackage
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

class ContactPickerReactModuleProvider(
    val provider: AbstractContactPickerProvider,
) : CompatReactPackage() {
    override fun createCompatNativeModules(
        reactContext: ReactApplicationCompatContext,
    ): List<NativeModule> {
        return listOf(
            RNContactPickerModule(reactContext, provider.provider),
        )
    }

    override fun createCompatViewManagers(
        reactContext: ReactApplicationCompatContext,
    ): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    /**
     * The legacy variant uses the com.facebook.react.uimanager types, hence the fully qualified
     * names, and it too returns none.
     */
    override fun createLegacyViewManagers(
        reactContext: ReactApplicationCompatContext,
    ): List<com.facebook.react.uimanager.ViewManager<View, com.facebook.react.uimanager.ReactShadowNode<*>>> {
        return emptyList()
    }
}
