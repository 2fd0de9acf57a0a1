/*
 * Offers shake detection to both web and React Native hosts from a single detector factory.
 * createBridge returns a registry whose getModules builds a detector from the factory and gives
 * that same instance to the start and stop web bridges. createReactPackage wraps the addon so that
 * the React Native module receives the factory and builds its own detectors.
 */
package com.dalveren.addon.shake

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.shake.bridge.rn.RNShakeDetectionModule
import com.dalveren.addon.shake.bridge.web.StopShakeDetectionBridge
import com.dalveren.addon.shake.bridge.web.WebShakeBridge
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

open class ShakeAddon(factory: ShakeDetector2.ShakeDetectorFactory) : BridgeProvider {
    /**
     * Bridges depend only on the factory type, not on the concrete plugin's factory.
     */
    val factory: ShakeDetector2.ShakeDetectorFactory = factory

    override fun createReactPackage(): ReactPackage = ShakeReactPackage(this)

    override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                // Each call to getModules creates a new detector from the factory; the two bridges
                // in one list share it.
                val provider = factory.init(context)
                return listOf(
                    WebShakeBridge(context = context, provider = provider),
                    StopShakeDetectionBridge(context = context, shakeProvider = provider),
                )
            }
        }
    }

    /**
     * Provides no view managers and exactly one native module, which is handed the addon's factory
     * rather than a ready-made detector.
     */
    class ShakeReactPackage(private val addon: ShakeAddon) : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNShakeDetectionModule(
                    factory = addon.factory,
                    reactContext = reactContext,
                ),
            )
        }
    }
}
