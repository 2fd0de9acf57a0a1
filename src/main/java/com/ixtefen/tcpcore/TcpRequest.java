package com.ixtefen.tcpcore;

/**
 * A packet sent as a request: its answer comes back under the same request id.
 */
public interface TcpRequest extends Packet {
}
