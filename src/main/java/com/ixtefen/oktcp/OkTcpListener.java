package com.ixtefen.oktcp;

import com.ixtefen.tcpcore.exception.TcpErrorType;

/**
 * A listener interface to receive events from an open connection.
 *
 */
public interface OkTcpListener {
    /**
     * Invoked when the connection is ready to send and receive messages.
     */
    void onConnected();

    /**
     * Invoked when a connection fails or is lost.
     * The {@link TcpErrorType} indicates the cause of failure.
     */
    void onFailure(TcpErrorType error);
}
