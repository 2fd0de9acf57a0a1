/*
 * Exposes one coin animation starter to two hosts: a React Native package and a web bridge
 * registry. Each factory passes this object as owner, so the native module and the web bridge
 * module both read the same provider field and drive the same starter. The nested types are
 * created fresh on each factory call and hold no state beyond the context and owner.
 */
package com.dalveren.addon.coinanimation

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.coinanimation.bridge.react.RNCoinAnimationModule
import com.dalveren.addon.coinanimation.bridge.web.CoinCollectAnimationBridge
import com.dalveren.addon.coinanimation.impl.CoinAnimationStarter
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class CoinAnimationPackage(provider: CoinAnimationStarter) : BridgeProvider {
    /**
     * The starter is stored under the CoinAnimationBridge type, which compiles only because
     * CoinAnimationStarter is a subtype of it.
     */
    val provider: CoinAnimationBridge = provider

    override fun createReactPackage(): ReactPackage {
        return CoinAnimationReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return CoinAnimationWebBridge(context, this)
    }

    class CoinAnimationReactPackage(private val owner: CoinAnimationPackage) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNCoinAnimationModule(reactContext, owner.provider)
            )
        }

        /**
         * No view managers; only the module above is registered.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }

    class CoinAnimationWebBridge(private val context: Context, private val owner: CoinAnimationPackage) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                CoinCollectAnimationBridge(context, owner.provider)
            )
        }
    }
}
