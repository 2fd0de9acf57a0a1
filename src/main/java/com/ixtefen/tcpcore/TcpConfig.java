package com.ixtefen.tcpcore;

/**
 * What a TcpClient's connections need besides the socket: the decoder for incoming packets.
 */
public final class TcpConfig {
    public final PacketDecoder decoder;

    public TcpConfig(PacketDecoder decoder) {
        this.decoder = decoder;
    }
}
