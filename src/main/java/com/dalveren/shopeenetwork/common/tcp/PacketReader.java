package com.dalveren.shopeenetwork.common.tcp;

import java.io.InputStream;

/**
 * Reads TCP packets from the stream set last; setStream comes before parsePacket.
 */
public interface PacketReader {
    void setStream(InputStream stream);

    TcpPacket parsePacket();
}
