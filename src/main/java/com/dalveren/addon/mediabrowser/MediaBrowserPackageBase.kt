/*
 * Supplies one MediaBrowser provider to both React Native and the web bridge. createReactPackage
 * wraps this package in a React package whose only native module is RNMediaBrowserModule. That
 * module gets a factory that builds a fresh MediaBrowserHelper around the provider each time init
 * is called. createBridge returns a registry that lists a single WebMediaBrowserModule for the
 * given context.
 */
package com.dalveren.addon.mediabrowser

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.mediabrowser.bridge.react.MediaBrowserHelper
import com.dalveren.addon.mediabrowser.bridge.react.RNMediaBrowserModule
import com.dalveren.addon.mediabrowser.bridge.web.WebMediaBrowserModule
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class MediaBrowserPackageBase(val provider: MediaBrowser) : BridgeProvider {

    override fun createReactPackage(): ReactPackage {
        return MediaBrowserReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        // getModules builds a new `WebMediaBrowserModule` on every call.
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> =
                listOf(WebMediaBrowserModule(context, provider))
        }
    }

    /**
     * Nested rather than inner, so it takes the owner as a constructor argument and reads
     * owner.provider only when a helper is built.
     */
    class MediaBrowserReactPackage(private val owner: MediaBrowserPackageBase) : ReactPackage {

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(
                RNMediaBrowserModule(
                    reactContext,
                    object : MediaBrowserHelper.HelperFactory {
                        override fun init(): MediaBrowserHelper {
                            return MediaBrowserHelper(owner.provider)
                        }
                    }
                )
            )

        /**
         * No views are registered; this package contributes native modules only.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
