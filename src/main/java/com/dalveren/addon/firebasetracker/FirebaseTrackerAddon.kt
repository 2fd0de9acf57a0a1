package com.dalveren.addon.firebasetracker

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.firebasetracker.bridge.react.RNFirebaseTrackerModule
import com.dalveren.addon.firebasetracker.bridge.react.RNFirebaseTrackerModuleV2
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Firebase screen and event tracking for React Native pages, all handed to one FirebaseTrackerBridge.
 * createReactPackage gives the fork package; the classic bridge builds FirebaseTrackerReactPackage
 * itself. Web pages get no tracker modules (WebModule is empty).
 */
open class FirebaseTrackerAddon(val bridge: FirebaseTrackerBridge) : ReactPackageProvider {

    override fun createReactPackage(): com.facebook.shopee.react.ReactPackage = FirebaseTrackerReactPackageV2(this)

    class FirebaseTrackerReactPackage(private val addon: FirebaseTrackerAddon) : com.facebook.react.ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNFirebaseTrackerModule(reactContext, addon.bridge))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
    }

    class FirebaseTrackerReactPackageV2(private val addon: FirebaseTrackerAddon) : com.facebook.shopee.react.ReactPackage {
        override fun createNativeModules(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<NativeModule> {
            return listOf(RNFirebaseTrackerModuleV2(reactContext, addon.bridge))
        }

        override fun createViewManagers(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<com.facebook.shopee.react.uimanager.ViewManager<View, com.facebook.shopee.react.uimanager.ReactShadowNode<*>>> = emptyList()
    }

    /**
     * The web registry of the tracker: it offers web pages no modules.
     */
    class WebModule : ModuleRegistry() {
        override fun getModules(): List<BridgeModule<*, *>> = emptyList()
    }
}
