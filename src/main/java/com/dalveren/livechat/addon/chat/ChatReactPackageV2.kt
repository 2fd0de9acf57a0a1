/*
 * Second-bridge counterpart of ChatReactPackage. It wraps the holder's ChatAddon in a
 * LiveChatSDKModuleV2 and registers no view managers.
 */
package com.dalveren.livechat.addon.chat

import android.view.View
import com.facebook.react.bridge.NativeModule
import com.facebook.shopee.react.ReactPackage
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.uimanager.ReactShadowNode
import com.facebook.shopee.react.uimanager.ViewManager
import com.dalveren.livechat.addon.chat.react.LiveChatSDKModuleV2

internal class ChatReactPackageV2(private val holder: ChatAddonHolderV2) : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call creates a new module, and all of them wrap the same ChatAddon from the holder.
        return listOf(LiveChatSDKModuleV2(reactContext, holder.chatAddon))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }

    /**
     * The return type is nullable, so callers must handle a name that the default lookup does not
     * resolve.
     */
    override fun getModule(name: String, context: ReactApplicationContext): NativeModule? {
        // Lookup by name goes to the ReactPackage default, with the name and the context.
        return super.getModule(name, context)
    }
}
