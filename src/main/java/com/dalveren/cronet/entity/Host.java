package com.dalveren.cronet.entity;

/**
 * A host that Cronet is told to reach over QUIC: its name, its port and the alternate port that
 * QUIC is served on.
 */
public final class Host {
    public final String host;
    public final int port;
    public final int alternatePort;

    public Host(String host, int port, int alternatePort) {
        this.host = host;
        this.port = port;
        this.alternatePort = alternatePort;
    }

}
