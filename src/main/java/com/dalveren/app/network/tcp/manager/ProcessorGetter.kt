/*
 * Looks up the MessageDecoder registered in ProcessorRegistry for a command number; PacketFactory
 * hands this function to ResponseReader.
 */
package com.dalveren.app.network.tcp.manager

import com.dalveren.app.network.WireHolder
import com.dalveren.app.network.compat.MessageDecoder
import com.dalveren.arch.network.ProcessorRegistry

object ProcessorGetter: (Int) -> MessageDecoder<*>? {
    override fun invoke(command: Int): MessageDecoder<*>? {
        WireHolder.wire
        return ProcessorRegistry.processorsByType.get(command)
    }
}
