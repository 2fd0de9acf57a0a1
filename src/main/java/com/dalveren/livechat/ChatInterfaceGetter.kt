/*
 * Adapts the module-side AppInfoProvider2 to the chat-common AppInfoProvider2 interface by
 * forwarding each call.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2
import com.dalveren.livechat.module.AppInfoProvider2 as AppInfoProviderImpl

/**
 * Each invoke returns the one AppInfoProviderImpl given at construction, seen through
 * AppInfoProvider2.
 */
class ChatInterfaceGetter(chatInterface: AppInfoProviderImpl) : Function0<AppInfoProvider2> {

    /**
     * The wrapper is built once, but each call forwards to the underlying provider, so the token,
     * id, name and application info are read fresh every time and never cached.
     */
    private val chatInterface: AppInfoProvider2 = object : AppInfoProvider2 {
        override fun getAppToken() = chatInterface.getAppToken()
        override fun getAppId() = chatInterface.getAppId()
        override fun getAppName() = chatInterface.getAppName()
        override fun getApplicationInfo() = chatInterface.applicationInfo
    }

    override fun invoke(): AppInfoProvider2 {
        return chatInterface
    }
}
