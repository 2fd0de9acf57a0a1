/*
 * Registers each processor with the NetworkDataRouter as both a handler and a raw handler.
 * Processors that are MessageDecoders are also indexed by type in processorsByType, where a later
 * processor with the same type replaces the earlier one. Every element must be a BaseProcessor, or
 * the cast throws.
 */
package com.dalveren.arch.network

import android.util.SparseArray
import com.renvemex.network.app.support.NetworkDataRouter
import com.renvemex.network.app.support.PacketHandler
import com.dalveren.app.network.compat.MessageDecoder
import com.dalveren.app.network.processors.BaseProcessor
import com.squareup.wire.Wire

internal object ProcessorRegistry {

    internal val wire = Wire()

    internal val processorsByType = SparseArray<MessageDecoder<*>>()

    internal fun registerProcessors(processors: ArrayList<*>) {
        processors.forEach { processor ->
            processor as BaseProcessor

            // Create cmd -> processor mapping
            NetworkDataRouter.getInstance().registerHandler(processor)

            // Also register the processor as a raw handler for its cmd
            NetworkDataRouter.getInstance().registerRawHandler(processor)

            if (processor is MessageDecoder<*>) {
                processorsByType.put(processor.type, processor)
            }
        }
    }
}
