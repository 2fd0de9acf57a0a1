/*
 * Extends the TCP core request with a description, the underlying connection packet, its Wire
 * message and a debug string.
 */
package com.dalveren.app.network.tcp;

import com.ixtefen.tcpcore.TcpRequest;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public interface TcpPacket extends TcpRequest {
    @NotNull
    String getDescription();

    @NotNull
    com.renvemex.network.tcp.TcpPacket getConnectionInfo();

    Message getMessage();

    @NotNull
    String getDebugString();
}
