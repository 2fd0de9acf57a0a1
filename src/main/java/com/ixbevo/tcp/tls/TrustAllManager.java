/*
 * X509TrustManager that forwards each client and server check to the platform's default X509 trust
 * manager. That manager comes from a TrustManagerFactory initialised with the default key store,
 * and it is looked up again on every call rather than cached.
 */
package com.ixbevo.tcp.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager
{
    /**
     * Returns the first X509TrustManager the factory offers and throws CertificateException if
     * there is none. Security exceptions are wrapped so that callers only see the checked type the
     * trust methods declare.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore)null);
            for (final TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager)manager;
                }
            }
        }
        catch (final GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }
    
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }
    
    @Override
    public final void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }
    
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw checked exceptions, so a failed lookup yields an empty
        // issuer array instead.
        try {
            return platformTrustManager().getAcceptedIssuers();
        }
        catch (final CertificateException e) {
            return new X509Certificate[0];
        }
    }
}
