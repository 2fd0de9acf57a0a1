package com.dalveren.app.network.keymanagers;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of the network client's TLS context: each check goes to the trust manager
 * registered for the server's host, by exact name or by wildcard certificate name as the mode
 * says; hosts with none fall back to the platform's default trust.
 */
public final class CustomTrustManager implements TrustManagerRegistry {
    private final TrustManagerRegistry registry;

    public CustomTrustManager(int mode) {
        registry = mode == NetworkKeyManager.MODE_WILDCARD_HOST
                ? new WildcardHostTrustManager()
                : new ExactHostTrustManager();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        registry.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        registry.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return registry.getAcceptedIssuers();
    }

    @Override
    public boolean containsHost(String host) {
        return registry.containsHost(host);
    }

    @Override
    public int trustManagerCount() {
        return registry.trustManagerCount();
    }

    @Override
    public X509TrustManager getTrustManager(String host) {
        return registry.getTrustManager(host);
    }

    @Override
    public void addTrustManager(String host, X509TrustManager trustManager) {
        registry.addTrustManager(host, trustManager);
    }
}
