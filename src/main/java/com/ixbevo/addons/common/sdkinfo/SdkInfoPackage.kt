package com.ixbevo.addons.common.sdkinfo

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider

/**
 * Registers RNSppSdkInfoNativeModule73 and SPPUserInfoModule73 for the com.facebook.shopee.react
 * runtime. SdkInfoReactPackage registers the other two modules under the same names.
 */
class SdkInfoPackage : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return SdkInfoReactPackage73()
    }

    class SdkInfoReactPackage73 : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNSppSdkInfoNativeModule73(reactContext),
                SPPUserInfoModule73(reactContext)
            )
        }

        // This package has no custom views.
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }
}
