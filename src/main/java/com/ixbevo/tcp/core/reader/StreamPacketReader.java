/*
 * Reads one packet per call from a framed stream. Each frame is a four-byte little-endian length
 * that counts the type byte, then one type byte, then length minus one payload bytes.
 */
package com.ixbevo.tcp.core.reader;

import com.ixbevo.tcp.ClientType;
import com.ixbevo.tcp.exception.TcpException;
import com.ixbevo.tcp.model.TcpPacket;

import java.io.InputStream;
import java.util.Objects;

public final class StreamPacketReader extends PacketReader {
    
    public StreamPacketReader(InputStream input, ClientType type) {
        super(input, type);
        Objects.toString(type);
    }

    @Override
    public final TcpPacket readPacket() throws TcpException {
            try {
                byte[] lengthBytes = readExactly(4);
                int length = PacketReader.bytesToInt(lengthBytes);
                byte[] typeBytes = readExactly(1);
                int type = typeBytes[0] & 0xff;
                // A length of 1 or less requests zero or fewer bytes, which readExactly rejects
                // with code 10005.
                byte[] payload = readExactly(length - 1);
                return new TcpPacket(type &
                        0xff, payload);
            } catch (Throwable e) {
                // A TcpException passes through unchanged; any other throwable is wrapped with
                // code 10005.
                if (e instanceof TcpException) throw (TcpException) e;
                throw new TcpException(10005, e);
            }
    }
}
