/*
 * Offers the React Native route of ImagePickerAddon using the V2 module and helper. It implements
 * only ReactPackageProvider, so no web bridge registry is built here. The provider passed to the
 * constructor is the one every helper built by the factory wraps. The package registers exactly
 * one native module and no view managers.
 */
package com.dalveren.addon.imagepicker

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerHelperV2
import com.dalveren.addon.imagepicker.bridge.react.RNImagePickerModuleV2

abstract class ImagePickerAddonV2(private val provider: ImagePickerBridge): ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
                return listOf<NativeModule>(
                    RNImagePickerModuleV2(
                        reactContext,
                        object : RNImagePickerHelperV2.Factory {
                            // Runs only when the V2 module asks for a helper; each call returns a
                            // new helper around the shared provider.
                            override fun init(): RNImagePickerHelperV2 {
                                return RNImagePickerHelperV2(provider)
                            }
                        })
                )
            }

            /**
             * Empty list: no custom native views come with this package.
             */
            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
                return emptyList()
            }

        }
    }

}
