/*
 * React package that exposes the holder's ChatAddon to JavaScript through one LiveChatSDKModule
 * and registers no view managers.
 */
package com.dalveren.livechat.addon.chat

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.livechat.addon.chat.react.LiveChatSDKModule

internal class ChatReactPackage(private val holder: ChatAddonHolder) : ReactPackage{

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module is built each time React asks, but every one wraps the same ChatAddon from
        // the holder.
        return listOf(LiveChatSDKModule(reactContext, holder.chatAddon))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
