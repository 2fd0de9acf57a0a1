/*
 * PacketDecoder for the OkTcp library that delegates to the PacketReader in the owner's current
 * TCP config. setInputStream hands the stream to that reader. decode wraps each parsed TcpPacket
 * in a WrapperOkTcpPacket, which OkTcpCallListener later unwraps from the response payload.
 */
package com.dalveren.shopeenetwork.oktcp;

import com.ixtefen.tcpcore.Packet;
import com.ixtefen.tcpcore.PacketDecoder;
import com.dalveren.shopeenetwork.common.tcp.PacketReader;
import com.dalveren.shopeenetwork.common.tcp.TcpPacket;

import java.io.InputStream;

public final class TcpPacketSource implements PacketDecoder {
    public final OkTcpClientAdapter owner;

    public TcpPacketSource(OkTcpClientAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void setInputStream(InputStream stream) {
        // The reader is fetched from the config on each call rather than kept. When no reader is
        // configured, the stream is ignored.
        PacketReader packetReader = owner.getTcpConfig().getPacketReader();
        if (packetReader != null) {
            packetReader.setStream(stream);
        }
    }

    @Override
    public final Packet decode() {
        WrapperOkTcpPacket wrapperOkTcpPacket;
        PacketReader packetReader = owner.getTcpConfig().getPacketReader();
        if (packetReader != null) {
            // With no reader, or when the reader yields no packet, decode returns null instead of
            // a wrapper.
            TcpPacket packet = packetReader.parsePacket();
            if (packet != null) {
                wrapperOkTcpPacket = new WrapperOkTcpPacket(packet);
                return wrapperOkTcpPacket;
            }
        }
        wrapperOkTcpPacket = null;
        return wrapperOkTcpPacket;
    }
}
