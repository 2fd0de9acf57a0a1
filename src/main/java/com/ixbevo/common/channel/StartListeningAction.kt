/*
 * Function object that calls startListening on a channel, which fits ChannelRegistry.mapChannels.
 */
package com.ixbevo.common.channel

internal object StartListeningAction : (BaseTcpChannel) -> Unit {
    override fun invoke(channel: BaseTcpChannel) {
        channel.startListening()
    }
}
