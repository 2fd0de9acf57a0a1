/*
 * Holds a single BaseTcpChannel per ChannelType and applies a function to each channel named in a
 * ChannelTypeSet. It also acts as a ChannelPredicate that checks whether those channels are
 * connected.
 */
package com.ixbevo.common.channel

import com.ixbevo.chat.ChatChannelManager
import com.ixbevo.notification.PushChannelManager
import java.util.concurrent.ConcurrentHashMap

internal object ChannelRegistry : ChannelPredicate {
    private val channels: ConcurrentHashMap<ChannelType, BaseTcpChannel> = ConcurrentHashMap()
    /**
     * Creates the channel on first request for a type and returns the stored instance after that.
     */
    fun getChannel(type: ChannelType): BaseTcpChannel {
        return channels.getOrPut(type) {
            when (type) {
                ChannelType.Chat -> ChatChannelManager()
                ChannelType.Noti -> PushChannelManager()
            }
        }
    }

    fun mapChannels(types: ChannelTypeSet, transform: (BaseTcpChannel) -> Any): List<Any> {
        return types.map { transform(getChannel(it)) }
    }

    /**
     * Returns true for an empty set. Otherwise every channel must be connected: for Chat + Noti
     * with only Chat connected, the checks give [true, false], and the result is false.
     */
    override fun matches(types: ChannelTypeSet): Boolean {
        mapChannels(types, ConnectedChecker).takeIf { it.isNotEmpty() }?.let {
            return it.all { checkResult: Any -> checkResult as Boolean }
        }
        return true
    }

    private object ConnectedChecker : (BaseTcpChannel) -> Boolean {
        override fun invoke(channel: BaseTcpChannel): Boolean {
            return channel.isConnected()
        }
    }
}
