/*
 * Wraps a PinnedTrustManager as an X509ExtendedTrustManager so that the peer host can be taken
 * from the connection itself. Each connection-aware check first writes the host into the wrapped
 * manager's host field and then runs the plain check, which the wrapped manager uses to choose its
 * pins. All checks on this wrapper share that one host field, so the write must come before the
 * check.
 */
package com.ixbevo.network.gateway.certmanager;

import java.net.Socket;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * 主机名可在握手时替换的 PinnedTrustManager 包装器，主机名取自当前连接的 Socket 或 SSLEngine。
 */
public final class HostnameAwareTrustManager extends X509ExtendedTrustManager {
    public final PinnedTrustManager trustManager;

    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        // For a socket the name comes from its InetAddress, which may need a reverse lookup when
        // the socket was opened by address.
        this.trustManager.host = socket.getInetAddress().getHostName();
        this.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
        this.trustManager.host = socket.getInetAddress().getHostName();
        this.checkServerTrusted(chain, authType);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        // getPeerHost can return null when the engine was created without peer information.
        this.trustManager.host = engine.getPeerHost();
        this.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
        this.trustManager.host = engine.getPeerHost();
        this.checkServerTrusted(chain, authType);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.trustManager.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.trustManager.checkServerTrusted(chain, authType);
    }

    /**
     * Reports no accepted issuers instead of forwarding to the wrapped manager.
     */
    public X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] x509CertificateArray = new X509Certificate[0];
        return x509CertificateArray;
    }

    public HostnameAwareTrustManager(CertManager tokenUpdaterInterceptor, String host) {
        this.trustManager = new PinnedTrustManager(tokenUpdaterInterceptor, host);
    }
}
