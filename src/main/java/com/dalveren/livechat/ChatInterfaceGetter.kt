package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.AppInfoProvider2
import com.dalveren.livechat.module.AppInfoProviderImpl

/**
 * Each invoke returns the one AppInfoProviderImpl given at construction, typed as
 * AppInfoProvider2.
 */
class ChatInterfaceGetter(chatInterface: AppInfoProviderImpl) : Function0<AppInfoProvider2> {

    private val chatInterface: AppInfoProvider2 = chatInterface

    override fun invoke(): AppInfoProvider2 {
        return chatInterface
    }
}
