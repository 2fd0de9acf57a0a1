package com.dalveren.addon.systemaudioservice

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.systemaudioservice.bridge.react.RNSystemAudioServiceV2
import com.dalveren.addon.systemaudioservice.impl.SystemAudioModeProvider

/**
 * This provider offers only a React package. Unlike SystemAudioServiceProvider, it has no web
 * module registry.
 */
open class SystemAudioServiceV2Provider(service: SystemAudioModeProvider) : com.dalveren.addon.common.ReactPackageProvider {
    /**
     * The constructor takes SystemAudioModeProvider but stores it under the wider
     * SystemAudioProvider type that RNSystemAudioServiceV2 receives.
     */
    val service: SystemAudioProvider

    init {
        this.service = service
    }

    /**
     * A new package is created on each call, and all of them share this provider's service.
     */
    override fun createReactPackage(): ReactPackage {
        return SystemAudioReactPackageV2(this)
    }

    /**
     * The React package class that creates react modules and view managers for
     * system audio service's operation.
     *
     * @property owner the owner of this component
     */
    internal class SystemAudioReactPackageV2(private val owner: SystemAudioServiceV2Provider) : ReactPackage {
        /**
         * Method that creates the list of react native native modules from their
         * classes names. Only the modules that are returned in that list can be
         * used in JavaScript as the react modules.
         *
         * @param reactContext react application context that can be used to create
         * modules
         * @return list of native modules to register to the native module registry
         */
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // The single native module wraps the shared service.
            return listOf(
                RNSystemAudioServiceV2(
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
         * ViewManagers
         * @return list of view managers
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            // No native views are registered.
            return emptyList()
        }
    }
}
