/*
 * Function object that calls stopListening on a channel, which fits ChannelRegistry.mapChannels.
 */
package com.ixbevo.common.channel

internal object StopListeningAction : (BaseTcpChannel) -> Unit {
    override fun invoke(channel: BaseTcpChannel) {
        channel.stopListening()
    }
}
