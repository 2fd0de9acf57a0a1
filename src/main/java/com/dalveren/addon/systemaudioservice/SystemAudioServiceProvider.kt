package com.dalveren.addon.systemaudioservice

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.systemaudioservice.bridge.react.RNSystemAudioService
import com.dalveren.addon.systemaudioservice.bridge.web.SystemAudioWebModule
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Provides the bridge's of behind the operation of system audio service
 *
 * @property service system audio service provider
 */
class SystemAudioServiceProvider(val service: SystemAudioProvider) : BridgeProvider {
    /**
     * Each call builds a new package bound to this provider. All modules share the same service
     * instance.
     */
    override fun createReactPackage(): ReactPackage {
        return SystemAudioReactPackage(this)
    }

    /**
     * The context may be null. The registry then yields no web modules.
     */
    override fun createBridge(context: Context?): ModuleRegistry {
        return SystemAudioWebModuleProvider(
            context,
            this
        )
    }

    /**
     * The React package class that creates react modules and view managers for
     * system audio service's operation.
     *
     * @property owner the owner of this component
     */
    private class SystemAudioReactPackage(private val owner: SystemAudioServiceProvider) :
        ReactPackage {
        /**
         * Method that creates the list of react native native modules from their
         * classes names. Only the modules that are returned in that list can be
         * used in JavaScript as the react modules.
         *
         * @param reactContext react application context that can be used to create
         *     modules
         * @return list of native modules to register to the native module registry
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // One native module wraps the shared service. It is the only audio module JS can reach
            // through this package.
            return listOf(
                RNSystemAudioService(
                    reactContext,
                    owner.service
                )
            )
        }

        /**
         * Method that should return a list of view managers which allows you
         * create own (or use existing) native views and manipulate it from JS
         * side.
         *
         *
         * Can return an empty list if no ViewManagers are used.
         *
         * @param reactContext context which is used to create
         *     ViewManagers
         * @return list of view managers
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // This package registers no native views.
            return emptyList()
        }
    }

    private class SystemAudioWebModuleProvider(
        private val context: Context?,
        private val owner: SystemAudioServiceProvider
    ) : ModuleRegistry() {

        /**
         * A null context gives an empty list, so the web side gets no audio bridge rather than a
         * module built without a context.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            return if (context != null) {
                listOf(
                    SystemAudioWebModule(
                        context,
                        owner.service
                    )
                )
            } else emptyList()
        }

    }
}
