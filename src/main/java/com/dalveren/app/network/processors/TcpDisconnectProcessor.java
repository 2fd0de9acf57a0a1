/*
 * On each type 236 packet, posts a TCP_DISCONNECTED event with an empty BusEvent on the network
 * bus; the packet bytes and cmd are not read.
 */
package com.dalveren.app.network.processors;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

import java.io.IOException;

public final class TcpDisconnectProcessor extends BaseProcessor {

    @Override
    public final void processResponse(int cmd, byte[] rawData) throws IOException {
        EventBus.sendEvent("TCP_DISCONNECTED", new BusEvent(), EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final int getType() {
        return 236;
    }
}
