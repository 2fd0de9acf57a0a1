/*
 * Callbacks for connect and disconnect events, for delivery of incoming TcpRequest objects, and
 * for failures. Failures arrive as a TcpException on one of three channels: general, send or
 * receive.
 */
package com.ixbevo.tcp.interfaces;

import com.ixbevo.tcp.exception.TcpException;
import com.ixbevo.tcp.model.request.TcpRequest;

import org.jetbrains.annotations.NotNull;

public interface TcpListener {

    public void onConnected();

    public void onDisconnected();

    public void onRequest(@NotNull TcpRequest requestEvent);

    public void onError(@NotNull TcpException throwable);

    public void onSendError(@NotNull TcpException throwable);

    public void onReceiveError(@NotNull TcpException throwable);
}
