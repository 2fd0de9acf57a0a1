package com.ixtefen.tcpcore;

import com.ixtefen.tcpcore.exception.TcpErrorType;

/**
 * Receives the transport events of one TcpClient. Calls come from the connection's thread (connect,
 * read, drop) or from the sender's thread (send failure).
 */
public interface TcpListener {

    void onConnected(String connectionId);

    void onDisconnected(String connectionId);

    void onError(String connectionId, TcpErrorType error);

    void onReceived(TcpRequest request);

    void onSendFailed(TcpRequest request);
}
