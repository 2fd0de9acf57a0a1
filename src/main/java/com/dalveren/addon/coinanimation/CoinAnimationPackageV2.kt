/*
 * Builds a React package around the same coin animation starter for hosts that use the alternate
 * React package types imported here, with no web bridge. The package hands its provider to
 * RNCoinAnimationModuleV2 and registers no view managers.
 */
package com.dalveren.addon.coinanimation

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.coinanimation.bridge.react.RNCoinAnimationModuleV2
import com.dalveren.addon.coinanimation.impl.CoinAnimationStarter

abstract class CoinAnimationPackageV2(provider: CoinAnimationStarter) : ReactPackageProvider {
    /**
     * Stored as CoinAnimationBridge, so CoinAnimationStarter must be a subtype of it.
     */
    val provider: CoinAnimationBridge = provider

    override fun createReactPackage(): ReactPackage {
        return CoinAnimationReactPackageV2(this)
    }

    class CoinAnimationReactPackageV2(private val owner: CoinAnimationPackageV2) : ReactPackage {
        /**
         * A new module instance is created each time the host asks for native modules, all sharing
         * owner.provider.
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNCoinAnimationModuleV2(reactContext, owner.provider)
            )
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

        /**
         * Module lookup by name is passed unchanged to ReactPackage.getModule with the given
         * arguments.
         */
        override fun getModule(name: String?, context: ReactApplicationContext?): NativeModule? {
            return super.getModule(name, context)
        }
    }
}
