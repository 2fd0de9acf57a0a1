package com.ixtefen.tcpcore;

/**
 * One packet to send over the TCP connection: the id its answer is matched by, and its bytes.
 */
public interface Packet {

    String getRequestId();

    byte[] toByteArray();
}
