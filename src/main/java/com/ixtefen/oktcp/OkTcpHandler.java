package com.ixtefen.oktcp;

import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.ixtefen.tcpcore.tcp.TcpConnection;

/**
 * The user implements this to provide configurations for a connection.
 *
 */
public interface OkTcpHandler extends OkTcpListener {
    /**
     * @return {@link TcpConnection} provides a socket connection.
     */
    TcpConnection getConnectionOptions();

    /**
     * Consulted after a failure to decide whether to reconnect and after what delay.
     */
    RetryDecision getRetryDecision(TcpErrorType error);
}
