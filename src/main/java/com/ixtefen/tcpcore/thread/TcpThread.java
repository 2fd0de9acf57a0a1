package com.ixtefen.tcpcore.thread;

import com.ixtefen.tcpcore.Packet;
import com.ixtefen.tcpcore.PacketDecoder;
import com.ixtefen.tcpcore.TcpClient;
import com.ixtefen.tcpcore.TcpConfig;
import com.ixtefen.tcpcore.TcpRequest;
import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.ixtefen.tcpcore.tcp.TcpConnection;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Runs one connection: waits for its worker's connect(), opens the connection, then reads packets
 * until the stream ends, the connection fails or the worker quits. Opening, packets, drops and
 * errors go to the client's listener; a drop that the client asked for is not reported.
 */
public final class TcpThread extends Thread {
    private final TcpConnection connection;
    private final TcpConfig config;
    private final TcpClient client;
    private final TcpWorker worker;

    public TcpThread(TcpConnection connection, TcpConfig config, TcpClient client) {
        super("tcp-" + connection.id);
        this.connection = connection;
        this.config = config;
        this.client = client;
        this.worker = new TcpWorker(client);
    }

    public TcpWorker getWorker() {
        return worker;
    }

    @Override
    public void run() {
        client.running = true;
        try {
            if (!worker.awaitConnect()) {
                return;
            }
            try {
                connection.open();
                worker.setOutput(connection.getOutputStream());
            } catch (IOException e) {
                connection.close();
                connectDone();
                if (!worker.isQuit()) {
                    client.listener.onError(connection.id,
                            e instanceof UnknownHostException ? TcpErrorType.UNKNOWN_HOST : TcpErrorType.SOCKET_ERROR);
                }
                return;
            }
            connectDone();
            client.listener.onConnected(connection.id);
            readLoop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            synchronized (client) {
                if (client.worker == worker || client.worker == null) {
                    client.running = false;
                }
            }
        }
    }

    private void connectDone() {
        synchronized (client) {
            if (client.connection == connection) {
                client.connecting = false;
            }
        }
    }

    private void readLoop() {
        PacketDecoder decoder = config.decoder;
        TcpErrorType error = null;
        try {
            decoder.setInputStream(connection.getInputStream());
            while (!worker.isQuit()) {
                Packet packet = decoder.decode();
                if (packet == null) {
                    break;
                }
                client.listener.onReceived(asRequest(packet));
            }
        } catch (IOException | RuntimeException e) {
            error = TcpErrorType.SOCKET_ERROR;
        }
        if (worker.isQuit()) {
            return;
        }
        connection.close();
        if (error != null) {
            client.listener.onError(connection.id, error);
        } else {
            client.listener.onDisconnected(connection.id);
        }
    }

    private static TcpRequest asRequest(final Packet packet) {
        if (packet instanceof TcpRequest) {
            return (TcpRequest) packet;
        }
        return new TcpRequest() {
            @Override
            public String getRequestId() {
                return packet.getRequestId();
            }

            @Override
            public byte[] toByteArray() {
                return packet.toByteArray();
            }
        };
    }
}
