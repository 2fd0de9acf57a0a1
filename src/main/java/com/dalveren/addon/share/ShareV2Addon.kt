/*
 * React-only variant of the share addon: it implements ReactPackageProvider, builds no web bridge,
 * and its package registers a single RNShareModuleV2 bound to the addon's provider. The factory
 * method is final, so subclasses only pick the ShareHandler.
 */
package com.dalveren.addon.share

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.common.ReactPackageProvider
import com.dalveren.addon.share.bridge.react.RNShareModuleV2
import com.dalveren.app.react.modules.ui.share.ShareHandler

abstract class ShareV2Addon(provider: ShareHandler) :
    ReactPackageProvider {
    private val provider: ShareService = provider

    final override fun createReactPackage(): ReactPackage {
        return ShareV2ReactPackage(this)
    }

    private class ShareV2ReactPackage(private val addon: ShareV2Addon) : ReactPackage {
        /**
         * No view managers are contributed; the package adds only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList<ViewManager<*,*>>()
        }

        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNShareModuleV2(reactContext, addon.provider))
        }
    }
}
