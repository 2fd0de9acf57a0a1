/*
 * Shares one AuthService between the React Native and web bridge layers. createReactPackage yields
 * a package whose only native module is RNLoginModule, with no view managers. createBridge yields
 * a registry holding LogoutBridge and LoginBridge. All three modules receive the same provider
 * field, so they act on one login service, while each create call builds a fresh package or
 * registry.
 */
package com.dalveren.addon.authentication

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.authentication.bridge.react.RNLoginModule
import com.dalveren.addon.authentication.bridge.web.LoginBridge
import com.dalveren.addon.authentication.bridge.web.LogoutBridge
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.app.ui.auth.GuestModeLoginUtil
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

class AuthenticationPackageProvider(provider: GuestModeLoginUtil) : BridgeProvider {

    /**
     * Typed as AuthService, so the GuestModeLoginUtil passed in must implement it; JvmField
     * exposes it to Java as a plain public field with no getter.
     */
    @JvmField
    val provider: AuthService = provider

    override fun createReactPackage(): ReactPackage {
        return AuthenticationReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return AuthenticationWebPackage(context, provider)
    }

    /**
     * Given its owner, so it can read the owner's provider.
     */
    class AuthenticationReactPackage(private val owner: AuthenticationPackageProvider) : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLoginModule(reactContext, owner.provider)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    class AuthenticationWebPackage(private val context: Context, private val provider: AuthService) : ModuleRegistry() {

        override fun getModules(): List<BridgeModule<*, *>> {
            // Both bridges get the same context and the same provider.
            return listOf(
                LogoutBridge(context, provider),
                LoginBridge(context, provider)
            )
        }

    }
}
