/*
 * Exposes one ImagePickerBridge to two hosts: a React Native package and a web bridge module
 * registry. Both routes share the provider given to the constructor, so React and web callers
 * reach the same picker implementation. The React route registers a single native module that
 * builds its helper through a factory. The web route registers two module versions side by side.
 */
package com.dalveren.addon.imagepicker

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerModule
import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerHelper
import com.dalveren.addon.imagepicker.bridge.web.ImagePickerWebBridgeModule
import com.dalveren.addon.imagepicker.bridge.web.ImagePickerWebBridgeModuleV2
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ImagePickerAddon(private val provider: ImagePickerBridge): BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf<NativeModule>(
                    RNImagePickerModule(
                        reactContext,
                        object : RNImagePickerHelper.Factory {
                            // The helper is built only when the module calls init, and a new
                            // helper is made on every call, each wrapping the same provider.
                            override fun init(): RNImagePickerHelper {
                                return RNImagePickerHelper(provider)
                            }
                        })
                    )
            }

            /**
             * No native views are registered; this package contributes only the picker module.
             */
            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return emptyList()
            }
        }
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            /**
             * Both web module versions receive the same context and provider, and a fresh list is
             * built on each call.
             */
            override fun getModules(): MutableList<BridgeModule<*, *>> {
                return mutableListOf(
                    ImagePickerWebBridgeModule(context, provider),
                    ImagePickerWebBridgeModuleV2(context, provider)
                )
            }

        }
    }

}
