/*
 * Registers RNSppSdkInfoNativeModule and SPPUserInfoModule with React Native, with no view
 * managers; the 73 variants of those modules are not listed here.
 */
package com.ixbevo.addons.common.sdkinfo

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

internal class SdkInfoReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            RNSppSdkInfoNativeModule(reactContext),
            SPPUserInfoModule(reactContext)
        )
    }

    /**
     * A new empty list is returned on each call, since this package supplies no views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
