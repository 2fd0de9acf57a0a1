/*
 * Offers the login service to React Native only. It wraps an RnLoginUtil as an AuthService, and
 * its package contributes a single RNLoginModuleV2 built from it, with no view managers and no web
 * bridge.
 */
package com.dalveren.addon.authentication

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.authentication.bridge.react.RNLoginModuleV2
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.app.ui.auth.RnLoginUtil

class AuthenticationPackageProviderV2(provider: RnLoginUtil) : ReactPackageProvider {

    @JvmField
    val provider: AuthService = provider

    override fun createReactPackage(): ReactPackage = AuthenticationReactPackageV2()

    /**
     * Declared inner so it reads the enclosing provider directly, unlike
     * AuthenticationReactPackage, which is handed its owner through its constructor.
     */
    inner class AuthenticationReactPackageV2 : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLoginModuleV2(
                    reactContext,
                    provider
                )
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
