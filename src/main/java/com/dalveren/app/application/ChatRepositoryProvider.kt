/*
 * Provider whose type picks the product: 0 wraps the delegate's SettingConfigStore in an
 * AppBITracker built from its biEnabled value and a ConfigFunction, and any other type returns the
 * delegate's object cast to ChatBadgeRepositoryImpl.
 */
package com.dalveren.app.application

import com.dalveren.addon.bitracker.impl.AppBITracker
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.chat.sdk.data.repository.ChatBadgeRepositoryImpl
import javax.inject.Provider

class ChatRepositoryProvider(
    val owner: Any,
    val delegate: Provider<*>,
    val type: Int
) : Provider<Any?> {

    override fun get() = when (type) {
        0 -> {
            val store = delegate.get() as SettingConfigStore
            AppBITracker(
                store.biEnabled(),
                ConfigFunction(store, 0)
            )
        }
        else -> delegate.get() as ChatBadgeRepositoryImpl
    }
}
