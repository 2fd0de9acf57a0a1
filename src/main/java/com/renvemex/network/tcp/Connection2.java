/*
 * Wraps one blocking TCP socket to a host and port and tracks its state as an int: 0 when not
 * connected, 2 while connect runs, and 1 once the socket reports connected. connect resolves the
 * host, opens the socket with keep-alive, and keeps its input stream for the receiver and its
 * output stream for writes. disconnect closes the socket and resets the state to 0.
 */
package com.renvemex.network.tcp;

import com.renvemex.network.exception.ConnectFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public final class Connection2 {
    public String host;
    public int port;
    public Socket socket;
    public int state;
    public InputStream input;
    public OutputStream output;

    public Connection2(String host, int port) {
        this.host = host;
        this.port = port;
        this.state = 0;
    }

    public final void connect() throws ConnectFailedException {
        // If an IOException is thrown, the socket is closed and the state returns to 0.
        this.state = 2;
        try {
            InetAddress byName = InetAddress.getByName(this.host);
            byName.getAddress();
            // Connecting to the resolved address string means the Socket constructor gets an IP
            // literal. The constructor blocks until the connection succeeds or throws.
            socket = new Socket(byName.getHostAddress(), this.port);
            socket.setKeepAlive(true);
            input = socket.getInputStream();
            output = socket.getOutputStream();
            boolean isConnected = this.socket.isConnected();
            this.state = isConnected ? 1 : 0;
            this.socket.isConnected();
        } catch (IOException io) {
            disconnect();
            this.state = 0;
            throw new ConnectFailedException(io);
        }
    }

    public final void disconnect() {
        // With no socket, disconnect does nothing and leaves the state as it was. A close error is
        // swallowed, and finally still sets the state to 0, but socket stays non-null in that
        // case.
        if (this.socket != null) {
            try {
                this.socket.close();
                this.socket = null;
            } catch (IOException io) {

            } finally {
                state = 0;
            }
        }
    }
}
