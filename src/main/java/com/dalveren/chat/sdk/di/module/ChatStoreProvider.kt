package com.dalveren.chat.sdk.di.module

import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.data.db.ChatDatabase
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.di.ChatComponent
import com.dalveren.sz.picuploadsdk.Logger2
import javax.inject.Provider

class ChatStoreProvider(
    @JvmField val module: Logger2,
    @JvmField val databaseManager: Provider<ChatDatabase>,
    chatSdkConfig: ChatComponent.OptionsProvider,
) : Provider<Any> {
    /**
     * A ChatComponent.OptionsProvider is stored here as a provider of ChatConnection.
     */
    @JvmField
    val chatSdkConfig: Provider<ChatConnection> =
        chatSdkConfig

    override fun get(): ConversationStore {
        // The database is resolved again on every call; nothing is cached here. The store reads
        // and writes through the database alone.
        return ConversationStore(
            databaseManager.get()
        )
    }
}
