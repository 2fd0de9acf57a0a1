/*
 * Connects a phone number formatter to React Native and to the web bridge through BridgeProvider.
 * The React package builds a single RNPhoneNumberModule from the addon's provider and registers no
 * view managers. The web bridge is created anew on each createBridge call and lists no modules.
 * Subclasses supply the formatter, and the final overrides keep this wiring fixed.
 */
package com.dalveren.addon.phonenumber

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.phonenumber.bridge.react.RNPhoneNumberModule
import com.dalveren.addon.phonenumber.impl.PhoneNumberFormatter
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.ArrayList
import java.util.Collections

abstract class PhoneNumberAddon(provider: PhoneNumberFormatter) : BridgeProvider {
    /**
     * The property is typed as PhoneNumberBridge, so the formatter passed in must also be a
     * bridge. The React module reaches the provider only through this property.
     */
    val provider: PhoneNumberBridge = provider

    final override fun createReactPackage(): ReactPackage = PhoneNumberReactPackage(this)

    final override fun createBridge(context: Context): ModuleRegistry = PhoneNumberWebBridge()

    class PhoneNumberReactPackage(private val addon: PhoneNumberAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return Collections.singletonList(RNPhoneNumberModule(reactContext, addon.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return listOf()
        }
    }

    // Web bridge for this addon; it exposes no modules
    class PhoneNumberWebBridge : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> = ArrayList()
    }
}
