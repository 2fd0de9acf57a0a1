/*
 * Does the same React Native wiring for the second module API, and its package registers only
 * RNActionSheetModuleV2 with the constructor's provider. It offers no web bridge, because the
 * class implements only ReactPackageProvider.
 */
package com.dalveren.addon.actionsheet

import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.addon.actionsheet.bridge.react.RNActionSheetModuleV2
import com.dalveren.addon.actionsheet.impl.ActionSheetDialogProvider
import com.dalveren.addon.common.ReactPackageProvider

abstract class ActionSheetAddonV2(val provider: ActionSheetDialogProvider) :
    ReactPackageProvider {

    override fun createReactPackage(): ReactPackage {
        return ActionSheetReactPackageV2(this)
    }

    class ActionSheetReactPackageV2(private val addon: ActionSheetAddonV2) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // A new module is built for each React context, and all of them share the single
            // provider held by the addon.
            return listOf(RNActionSheetModuleV2(reactContext, addon.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            return emptyList()
        }
    }
}
