/*
 * Exposes one FileChooserImpl to two hosts: a React package whose single native module reaches it
 * through a FilePickerHelper, and a web bridge registry holding a single PickFileBridge. Both
 * paths share the same provider object, so picks started from either side, and the activity
 * results routed back, act on one instance. Subclasses cannot change how the package or the
 * registry is built, because both factory methods are final.
 */
package com.dalveren.addon.filepicker

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.filepicker.bridge.react.FilePickerHelper
import com.dalveren.addon.filepicker.bridge.react.RNFilePickerModule
import com.dalveren.addon.filepicker.bridge.web.PickFileBridge
import com.dalveren.addon.filepicker.impl.FileChooserImpl
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.Collections

abstract class FilePickerAddon(provider: FileChooserImpl) : BridgeProvider {
    /**
     * Typed as the bridge interface, so the React and web sides see only FilePickerBridge and not
     * the concrete chooser.
     */
    val provider: FilePickerBridge = provider

    /** The same provider, under the name the web page hands its activity results to. */
    @JvmField
    val delegate: FilePickerBridge = provider
    /**
     * Each call builds a new package, and its helper factory wraps the same shared provider each
     * time the module asks for a helper.
     */
    final override fun createReactPackage(): ReactPackage = object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(
                RNFilePickerModule(
                    reactContext,
                    object : FilePickerHelper.Factory {
                        override fun init() = FilePickerHelper(provider)
                    }
                )
            )

        // The package adds no view managers, only the native module.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }

    final override fun createBridge(context: Context): ModuleRegistry = object : ModuleRegistry() {
        // The singleton list rejects add and remove with UnsupportedOperationException, even
        // though it is cast to MutableList.
        override fun getModules(): MutableList<BridgeModule<*, *>> =
            Collections.singletonList(PickFileBridge(context, provider)) as MutableList<BridgeModule<*, *>>
    }

    /** The package of owner, under the name the React instance factory builds it by: what createReactPackage gives. */
    class FilePickerReactPackage(owner: FilePickerAddon) : ReactPackage by owner.createReactPackage()
}
