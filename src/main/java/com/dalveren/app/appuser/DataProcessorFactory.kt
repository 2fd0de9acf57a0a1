/*
 * Provides a DataPointAddon built around the DataPointMessage the provider yields when id is 0.
 * For any other id, it returns the provider's ChatProcessorRegistry unchanged. If the provider
 * yields the wrong type for the id, the cast throws ClassCastException.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.datapoint.DataPointAddon
import com.dalveren.app.ui.datapoint.DataPointMessage
import com.dalveren.chat.sdk.data.processor.ChatProcessorRegistry
import javax.inject.Provider

@JvmSuppressWildcards
class DataProcessorFactory<T>(val module: Any, val provider: Provider<*>, val id: Int) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = make() as T

    private fun make(): Any? {
        
        when (id) {
            
            0 -> {
                var dataPointMessage = provider.get() as DataPointMessage
                return DataPointAddon(dataPointMessage)
            }
            
            else -> {
                var registry = provider.get() as ChatProcessorRegistry
                return registry
            }
        }
    }
}
