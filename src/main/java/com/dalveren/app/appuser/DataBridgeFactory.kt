/*
 * Provides a DataBridgeImpl wrapping the DataBridge2 the provider yields when id is 0. For any
 * other id, it returns the provider's MessageRepositoryImpl as is, without wrapping. The cast
 * checks that the provider yields the type the id expects.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.impl.DataBridgeImpl
import com.dalveren.chat.sdk.data.repository.MessageRepositoryImpl
import javax.inject.Provider

@JvmSuppressWildcards
class DataBridgeFactory<T>(val module: Any, val provider: Provider<*>, val id: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        
        when (id) {
            
            0 -> {
                var bridge = provider.get() as DataBridge2
                return DataBridgeImpl(bridge)
            }
            
            else -> {
                var messageRepository = provider.get() as MessageRepositoryImpl
                return messageRepository
            }
        }
    }
}
