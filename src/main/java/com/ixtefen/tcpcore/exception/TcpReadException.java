package com.ixtefen.tcpcore.exception;

/**
 * Reading a packet from the TCP stream failed; the cause says why.
 */
public class TcpReadException extends Exception {

    public TcpReadException(Throwable cause) {
        super(cause);
    }
}
