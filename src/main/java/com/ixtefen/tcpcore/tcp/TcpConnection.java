package com.ixtefen.tcpcore.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One connection to a server. state is 0 before it is open, 1 while it is open and 2 once closed.
 */
public abstract class TcpConnection {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CLOSED = 2;

    public final String id;
    public volatile int state = STATE_IDLE;

    protected TcpConnection(String id) {
        this.id = id;
    }

    /** Opens the connection; blocks until it is open or fails. */
    public abstract void open() throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    /** Closes the connection; closing twice does nothing more. */
    public abstract void close();
}
