package com.ixtefen.tcpcore;

import java.io.InputStream;

/**
 * Cuts the connection's input stream into packets. setInputStream is called once the socket is
 * open, then decode is called again and again; a null packet means the stream has ended.
 */
public interface PacketDecoder {

    void setInputStream(InputStream stream);

    Packet decode();
}
