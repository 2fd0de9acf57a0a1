/*
 * Wraps a request id, a Wire message and a connection packet as a TcpPacket. The bytes sent come
 * from the connection packet alone, not from the message. The description is the same text as the
 * debug string.
 */
package com.dalveren.app.network.tcp.legacy;

import com.dalveren.app.network.tcp.TcpPacket;
import com.google.android.gms.common.util.Base64Utils;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class LegacyTcpPacket implements TcpPacket {
    public final String requestId;
    public final Message message;
    public final com.renvemex.network.tcp.TcpPacket connectionInfo;

    public LegacyTcpPacket(String requestId, Message message, com.renvemex.network.tcp.TcpPacket connectionInfo) {
        this.requestId = requestId;
        this.message = message;
        this.connectionInfo = connectionInfo;
    }

    @NotNull
    @Override
    public final String getDescription() {
        return getDebugString();
    }

    @NotNull
    @Override
    public final com.renvemex.network.tcp.TcpPacket getConnectionInfo() {
        return connectionInfo;
    }

    @Override
    public final Message getMessage() {
        return message;
    }

    @NotNull
    @Override
    public final String getDebugString() {
        // The command, then a comma and a space, then the payload in Base64; for example, payload
        // bytes 0x01 0x02 appear as AQI= after the command.
        return connectionInfo.command + ", " + Base64Utils.encode(connectionInfo.data);
    }

    @Override
    public final String getRequestId() {
        return requestId;
    }

    @Override
    public final byte[] toByteArray() {
        return connectionInfo.toBytes();
    }
}
