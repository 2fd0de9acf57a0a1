/*
 * Hands one dialog provider to two bridges. React Native gets a package whose only native module
 * is RNActionSheetModule, and the web bridge gets a registry whose only module is
 * ShowActionSheetBridge. Both receive the provider passed to the constructor, so a concrete
 * subclass decides how dialogs are built for either runtime.
 */
package com.dalveren.addon.actionsheet

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.actionsheet.bridge.react.RNActionSheetModule
import com.dalveren.addon.actionsheet.bridge.web.ShowActionSheetBridge
import com.dalveren.addon.actionsheet.impl.ActionSheetDialogProvider
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

abstract class ActionSheetAddon(val provider: ActionSheetDialogProvider) : BridgeProvider {
    override fun createReactPackage(): ReactPackage {
        // A new package is created on each call; it keeps the addon and reads its provider only
        // when React asks for native modules.
        return ActionSheetReactPackage(this)
    }

    override fun createBridge(context: Context): ModuleRegistry {
        return ActionSheetWebPackage(context, this)
    }

    class ActionSheetReactPackage(private val addon: ActionSheetAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            return listOf(RNActionSheetModule(reactContext, addon.provider))
        }

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
            // The addon adds no views, only the native module.
            return emptyList()
        }
    }

    class ActionSheetWebPackage(private val context: Context, private val addon: ActionSheetAddon) : ModuleRegistry() {
        /**
         * The list is built on each call, so every call creates a new ShowActionSheetBridge bound
         * to the stored context.
         */
        override fun getModules(): List<BridgeModule<*, *>> = listOf(
            ShowActionSheetBridge(context, addon.provider)
        )
    }
}
