package com.dalveren.arch.network.factory;

/**
 * Supplies the TCP and request timeout values and whether SSL is used.
 */
public interface TcpServerConfig {

    int getTcpTimeout();

    boolean sslEnabled();

    int getRequestTimeout();
}
