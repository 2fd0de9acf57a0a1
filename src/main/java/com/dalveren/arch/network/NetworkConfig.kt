package com.dalveren.arch.network

import com.dalveren.app.network.tcp.manager.TcpManagerType
import com.dalveren.protocol.action.AppType

object NetworkConfig {

    /**
     * Error callback, taking an exception and a description of the error.
     * By default it is no-op.
     */
    var onError: (Exception, String) -> Unit = { _, _ -> }

    /**
     * On by default.
     */
    @JvmField
    var enabled: Boolean = true

    /**
     * Its init runs on first access to magicCommandType, touching AppType before TcpManagerType is
     * read.
     */
    internal object MagicCommandHolder {
        init {
            // Reads the app type before the command type is resolved
            @Suppress("UNUSED_VARIABLE")
            val appType = AppType.APP_TYPE_NA
        }

        @JvmField
        val magicCommandType: TcpManagerType = TcpManagerType.TYPE_MAGIC_COMMAND
    }
}
