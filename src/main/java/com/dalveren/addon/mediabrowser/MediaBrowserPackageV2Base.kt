/*
 * React Native only counterpart of MediaBrowserPackageBase with no web bridge. Its package yields
 * a single RNMediaBrowserModuleV2, whose factory creates a new MediaBrowserHelperV2 over the same
 * provider on each init call.
 */
package com.dalveren.addon.mediabrowser

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.mediabrowser.bridge.react.MediaBrowserHelperV2
import com.dalveren.addon.mediabrowser.bridge.react.RNMediaBrowserModuleV2

abstract class MediaBrowserPackageV2Base(val provider: MediaBrowser) : ReactPackageProvider {

    /**
     * Each call returns a new package instance tied to this provider.
     */
    override fun createReactPackage(): ReactPackage {
        return MediaBrowserReactPackageV2()
    }

    /**
     * Declared inner so its factory can read the outer provider directly instead of receiving the
     * owner through its constructor.
     */
    private inner class MediaBrowserReactPackageV2 : ReactPackage {
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
            return emptyList()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(
                RNMediaBrowserModuleV2(reactContext, object : MediaBrowserHelperV2.HelperV2Factory{
                    override fun init(): MediaBrowserHelperV2 {
                        return MediaBrowserHelperV2(provider)
                    }
                })
            )
        }

    }
}
