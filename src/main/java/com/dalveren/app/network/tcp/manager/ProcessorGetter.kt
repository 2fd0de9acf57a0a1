package com.dalveren.app.network.tcp.manager

import com.dalveren.app.network.WireHolder
import com.dalveren.app.network.compat.ITCPCompatProcessor
import com.dalveren.arch.network.ProcessorRegistry

/**
 * Returns the processor registered for a command, or null when none is registered.
 */
object ProcessorGetter: (Int) -> ITCPCompatProcessor<*>? {
    override fun invoke(command: Int): ITCPCompatProcessor<*>? {
        WireHolder.wire
        return ProcessorRegistry.processors.get(command)
    }
}
