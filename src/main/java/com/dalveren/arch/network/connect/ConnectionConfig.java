/*
 * Holds process-wide mutable static settings for HTTP connections: the pool, SSL socket factory,
 * hostname verifier and DNS. Each stays null until something assigns it.
 */
package com.dalveren.arch.network.connect;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.Dns;

import org.jetbrains.annotations.NotNull;

public final class ConnectionConfig {
    @NotNull
    public static final ConnectionConfig INSTANCE = new ConnectionConfig();

    public static ConnectionPool connectionPool;
    public static SSLSocketFactory sslSocketFactory;
    public static HostnameVerifier hostnameVerifier;
    public static Dns dns;
}
