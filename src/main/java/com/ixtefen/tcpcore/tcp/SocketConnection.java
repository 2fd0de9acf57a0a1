package com.ixtefen.tcpcore.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A connection over a socket that the caller made (plain or TLS) but has not connected yet.
 */
public class SocketConnection extends TcpConnection {
    public final int port;
    public final String host;
    public final Socket socket;

    public SocketConnection(int port, String id, String host, Socket socket) {
        super(id);
        this.port = port;
        this.host = host;
        this.socket = socket;
    }

    @Override
    public void open() throws IOException {
        if (!socket.isConnected()) {
            socket.connect(new InetSocketAddress(host, port));
        }
        state = STATE_CONNECTED;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    @Override
    public void close() {
        state = STATE_CLOSED;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
