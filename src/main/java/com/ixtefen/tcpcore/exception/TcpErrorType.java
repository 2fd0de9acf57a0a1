package com.ixtefen.tcpcore.exception;

/**
 * Why a TCP call ended: NONE when it was answered, otherwise the failure that stopped it.
 */
public enum TcpErrorType {
    NONE,
    TIMEOUT,
    UNKNOWN,
    UNKNOWN_HOST,
    SOCKET_ERROR,
    CONNECTION_DROPPED,
    SENDING_FAILED,
    CLIENT_DROP_DISCONNECT
}
