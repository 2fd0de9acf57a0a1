/*
 * Function object that calls stopConnect on a channel, which fits ChannelRegistry.mapChannels.
 */
package com.ixbevo.common.channel

internal object StopConnectAction : (BaseTcpChannel) -> Unit {
    override fun invoke(channel: BaseTcpChannel) {
        channel.stopConnect()
    }
}
