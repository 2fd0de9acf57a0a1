/*
 * Declares the network layer's contract. It exposes the shared OkHttp client and the connection
 * listeners, reports whether it is connected and ready, sends a TCP packet together with its
 * service action, packet class and protobuf message, and supports reset and shutdown.
 */
package com.dalveren.arch.network;

import com.renvemex.network.tcp.TcpPacket;
import com.dalveren.core.context.BaseContext;
import com.dalveren.shopeenetwork.common.ConnectionListener;
import com.squareup.wire.Message;

import java.util.List;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public interface NetworkService {

    int INITIAL_STATE = 0;

    @NotNull
    OkHttpClient getHttpClient();

    @NotNull
    List<ConnectionListener> getPacketListeners();

    boolean isConnected();

    boolean isReady();

    void reset();

    void send(
            @NotNull BaseContext context,
            @NotNull TcpPacket packet,
            @NotNull String serviceAction,
            @NotNull String packetClass,
            Message message);

    void shutdown();
}
