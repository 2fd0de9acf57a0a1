/*
 * Supplies a React package whose only native module is SppRnLoadingModule73 and which registers no
 * view managers; its types come from the same bridge namespace as that module's context.
 */
package com.ixbevo.addons.common.loading

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider

public class LoadingReactAddon : ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return LoadingReactPackage73()
    }

    public class LoadingReactPackage73 : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                SppRnLoadingModule73(reactContext)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }
}
