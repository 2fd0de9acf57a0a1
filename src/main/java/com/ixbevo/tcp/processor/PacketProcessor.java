/*
 * Contract for handling packets: bind to a ClientType channel, report a device id, decode raw
 * bytes, and answer a TcpRequest with a code and message.
 */
package com.ixbevo.tcp.processor;

import com.ixbevo.tcp.ClientType;
import com.ixbevo.tcp.model.request.TcpRequest;

import org.jetbrains.annotations.NotNull;

public interface PacketProcessor {
    public void bindChannel(ClientType type);

    public int getDeviceId();

    public void sendResult(@NotNull TcpRequest request, int code, @NotNull String message);

    public void decode(byte[] bytes);
}
