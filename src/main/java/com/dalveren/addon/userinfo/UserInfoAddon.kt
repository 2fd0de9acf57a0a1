/*
 * Supplies the user-info bridges for two hosts, all built from the context passed in. One is a
 * React Native package holding RNUserInfoModule, and the other is a web ModuleRegistry holding
 * five bridge modules. Subclasses implement the rest of BridgeProvider but cannot replace these
 * two factories, because both overrides are final.
 */
package com.dalveren.addon.userinfo

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.userinfo.bridge.react.RNUserInfoModule
import com.dalveren.addon.userinfo.bridge.web.GetAccountInfoBridge
import com.dalveren.addon.userinfo.bridge.web.HasPasswordBridge
import com.dalveren.addon.userinfo.bridge.web.IsLoggedInBridge
import com.dalveren.addon.userinfo.bridge.web.RequestAuthTokenBridge
import com.dalveren.addon.userinfo.bridge.web.RequestLoginNonceBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class UserInfoAddon : BridgeProvider {
    /**
     * Each call builds a new package instance.
     */
    final override fun createReactPackage(): ReactPackage = UserInfoReactPackage()

    final override fun createBridge(context: Context): ModuleRegistry {
        return UserInfoWebPackage(context)
    }

    class UserInfoReactPackage : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNUserInfoModule(reactContext))
        }

        /**
         * The package registers no view managers, only the native module above.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    class UserInfoWebPackage(private val context: Context) : ModuleRegistry() {
        /**
         * A new list of bridge instances is built on every call, and all of them share the context
         * given to this registry.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                IsLoggedInBridge(context),
                HasPasswordBridge(context),
                GetAccountInfoBridge(context),
                RequestLoginNonceBridge(context),
                RequestAuthTokenBridge(context)
            )
        }
    }
}
