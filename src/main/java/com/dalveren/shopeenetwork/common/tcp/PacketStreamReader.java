/*
 * PacketReader that keeps the latest input stream. Each parse hands that stream to the parser
 * function to produce one TcpPacket.
 */
package com.dalveren.shopeenetwork.common.tcp;

import com.dalveren.arch.network.factory.PacketParser;

import java.io.InputStream;

import kotlin.jvm.functions.Function1;

public final class PacketStreamReader implements PacketReader {
    public final Function1<InputStream, TcpPacket> parser;
    public InputStream stream;

    public PacketStreamReader(PacketParser parser) {
        this.parser = parser;
    }

    @Override
    public final void setStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public final TcpPacket parsePacket() {
        // setStream must run first, otherwise the parser receives null.
        return parser.invoke(stream);
    }
}
