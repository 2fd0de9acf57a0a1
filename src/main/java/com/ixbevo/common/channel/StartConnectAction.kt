/*
 * Function object that starts a connect on a channel and returns startConnect's result, so it fits
 * ChannelRegistry.mapChannels.
 */
package com.ixbevo.common.channel

internal object StartConnectAction : (BaseTcpChannel) -> Boolean {
    override fun invoke(channel: BaseTcpChannel): Boolean {
        return channel.startConnect()
    }
}
