package com.dalveren.app.application.lifecycle.listeners;

import com.dalveren.app.noti.channeltype.ChannelTypeMapper;
import com.ixbevo.common.channel.ChannelRegistry;
import com.ixbevo.common.channel.ChannelTypeSet;
import com.ixbevo.common.channel.StartConnectAction;
import com.ixbevo.merge_common.tcp.ShopeeTcpType;

/**
 * Connects the Spp_Noti TCP channel again when the app returns to the foreground, as
 * NetworkReceiver does when the network returns. Posted to a worker thread by
 * TcpConnectionListener; TcpDisconnectTask is its counterpart.
 */
public final class TcpConnectionTask implements Runnable {
    @Override
    public final void run() {
        ChannelTypeSet channels = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti);
        // Nothing is connected when the type maps to no channel.
        if (channels != null) {
            ChannelRegistry.INSTANCE.mapChannels(channels, StartConnectAction.INSTANCE);
        }
    }
}
