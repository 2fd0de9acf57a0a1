package com.dalveren.app.appuser

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.impl.DataBridgeImpl
import com.dalveren.chat.sdk.data.repository.MessageRepositoryImpl
import javax.inject.Provider

@JvmSuppressWildcards
class DataBridgeFactory(val module: Any, val provider: Provider<*>, val id: Int) : Provider<Any> {
    override fun get(): Any? {
        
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
