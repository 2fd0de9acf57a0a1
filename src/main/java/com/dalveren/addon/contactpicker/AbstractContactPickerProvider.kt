/*
 * Base provider that exposes one ContactPicker to both React Native and the web bridge.
 * createReactPackage yields a package whose single native module is an RNContactPickerModule, and
 * createBridge yields a registry whose single web module is a PickSystemContactModule. Both
 * modules wrap the same provider.
 */
package com.dalveren.addon.contactpicker

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.contactpicker.bridge.react.RNContactPickerModule
import com.dalveren.addon.contactpicker.bridge.web.PickSystemContactModule
import com.dalveren.rncompat.compat.CompatReactContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class AbstractContactPickerProvider(val provider: ContactPicker) : BridgeProvider {
    /**
     * Each call builds a new package, and that package reaches the picker through this owner.
     */
    override fun createReactPackage(): ReactPackage = ContactPickerReactPackage(this)

    override fun createBridge(context: Context): ModuleRegistry =
        ContactPickerWebModules(context)

    /**
     * Given its owner, so it can reach the owner's provider.
     */
    class ContactPickerReactPackage(private val owner: AbstractContactPickerProvider) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // The React application context is wrapped into a compat context by
            // CompatReactContext.forApplicationContext before it reaches RNContactPickerModule.
            return listOf(RNContactPickerModule(CompatReactContext.forApplicationContext(reactContext), owner.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    /**
     * This class is inner rather than nested, so it reads the outer provider directly.
     */
    private inner class ContactPickerWebModules(
        private val context: Context,
    ) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> =
            listOf(
                PickSystemContactModule(context, provider),
            )
    }
}
