/*
 * Does the same React Native wiring as LoggerPackage, but against the second React bridge types
 * and with no web bridge. createReactPackage returns a package whose only native module is an
 * RNLoggerModuleV2 sharing this owner's baseContext and provider.
 */
package com.dalveren.addon.logger

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.logger.bridge.react.RNLoggerModuleV2
import com.dalveren.core.context.BaseContext

abstract class LoggerPackageV2(
    val baseContext: BaseContext,
    val provider: Logger2
) : ReactPackageProvider {
    /**
     * Always false here, so each RNLoggerModuleV2 built from this owner logs synchronously.
     */
    private val enableAsyncLog = false

    override fun createReactPackage(): ReactPackage {
        return LoggerReactPackageV2(this)
    }

    class LoggerReactPackageV2(private val owner: LoggerPackageV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLoggerModuleV2(
                    reactContext,
                    owner.baseContext,
                    owner.provider,
                    owner.enableAsyncLog
                )
            )
        }

        /**
         * Returns an empty list, so the package registers no view managers.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
