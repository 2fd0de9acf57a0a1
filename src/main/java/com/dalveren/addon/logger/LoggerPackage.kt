/*
 * Exposes one logger, made of a BaseContext plus a Logger2, to both React Native and a web bridge.
 * createReactPackage and createBridge each build a fresh wrapper that reads baseContext and
 * provider back from this owner. Every module they produce therefore shares the same two objects.
 * The React side gets one RNLoggerModule, and the web side gets LogBridgeModule and
 * UploadLogBridge.
 */
package com.dalveren.addon.logger

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.logger.bridge.react.RNLoggerModule
import com.dalveren.addon.logger.bridge.web.LogBridgeModule
import com.dalveren.addon.logger.bridge.web.UploadLogBridge
import com.dalveren.core.context.BaseContext
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class LoggerPackage(
    val baseContext: BaseContext,
    val provider: Logger2
) : BridgeProvider {
    /**
     * Fixed at false and handed to each RNLoggerModule, which then runs log on the calling thread
     * instead of handing it to its executor.
     */
    private val enableAsyncLog = false

    override fun createReactPackage(): ReactPackage {
        return LoggerReactPackage(this)
    }

    override fun createBridge(context: Context?): ModuleRegistry {
        return LoggerWebBridgeProvider(context, this)
    }

    /**
     * getModules builds new module instances on each call and passes the possibly null Android
     * context through unchanged.
     */
    class LoggerWebBridgeProvider(private val context: Context?, private val owner: LoggerPackage) : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> {
            return listOf(
                LogBridgeModule(context, owner.baseContext, owner.provider),
                UploadLogBridge(context, owner.baseContext, owner.provider)
            )
        }
    }

    class LoggerReactPackage(private val owner: LoggerPackage) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNLoggerModule(
                    reactContext,
                    owner.baseContext,
                    owner.provider,
                    owner.enableAsyncLog
                )
            )
        }

        /**
         * No native views are contributed, so the package only adds the logging module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }
    }
}
