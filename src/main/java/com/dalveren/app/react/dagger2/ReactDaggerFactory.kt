package com.dalveren.app.react.dagger2

import com.ixtefen.reactpush.store.BundleStore
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.chat.sdk.data.db.ChatDatabase
import com.dalveren.chat.sdk.data.store.MessageStore
import com.squareup.wire.Wire
import javax.inject.Provider

/**
 * Serves one binding chosen by id; owner must be the module holding that method.
 */
class ReactDaggerFactory(private val owner: Any, private val provider1: Provider<*>, private val provider2: Provider<*>, private val id: Int) : Provider<Any?> {
    override fun get(): Any? {
        // id selects which binding this provider serves
        return when (id) {
            // Every id other than 0 falls to the message store; a mismatched owner or provider
            // type throws ClassCastException.
            0 -> {
                (owner as ReactPushModule).providesBundleVerifier(
                        provider1.get() as ReactConfig,
                        provider2.get() as BundleStore)
            }
            else -> {
                // The chat module's message store is built over the chat database; the Wire
                // provider's value is only type-checked, as MessageStore takes the database alone.
                val database = provider1.get() as ChatDatabase
                provider2.get() as Wire
                MessageStore(database)
            }
        }
    }
}
