package com.dalveren.shopeenetwork.common.tcp;

/**
 * Why a TCP send ended: NONE when it went out, otherwise the failure that stopped it.
 */
public enum SendStatus {
    NONE,
    TIMEOUT,
    UNKNOWN,
    UNKNOWN_HOST,
    SOCKET_ERROR,
    CONNECTION_DROPPED,
    SENDING_FAILED,
    CLIENT_DROP_DISCONNECT
}
