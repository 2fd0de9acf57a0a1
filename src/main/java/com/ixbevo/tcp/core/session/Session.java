/*
 * Contract for one TCP session of a given client type. A session is initialised with the
 * application and a TcpClient, and it connects, sends requests, disconnects and is released. It
 * also exposes its environment, its packet processor router, its pending-request manager and a way
 * to register listeners.
 */
package com.ixbevo.tcp.core.session;

import android.app.Application;

import java.util.List;

import com.ixbevo.tcp.ClientType;
import com.ixbevo.tcp.TcpClient;
import com.ixbevo.tcp.env.Environment;
import com.ixbevo.tcp.env.EnvironmentType;
import com.ixbevo.tcp.interfaces.TcpListener;
import com.ixbevo.tcp.model.request.TcpRequest;
import com.ixbevo.tcp.processor.PacketProcessor;
import com.ixbevo.tcp.processor.ProcessorRouter;
import com.ixbevo.tcp.request.PendingRequests;

import org.jetbrains.annotations.NotNull;

public interface Session {

    void init(
        @NotNull Application application,
        @NotNull TcpClient client);

    void connect();

    void send(@NotNull TcpRequest request);

    void disconnect();

    @NotNull
    ClientType getType();

    @NotNull
    Environment getEnvironment();

    void setEnvironmentType(@NotNull EnvironmentType environmentType);

    @NotNull
    ProcessorRouter getProcessor();

    void setProcessors(@NotNull List<? extends PacketProcessor> processors);

    @NotNull
    PendingRequests getRequestManager();

    void addListener(@NotNull TcpListener listener);

    void release();
}
