/*
 * Implements X509TrustManager by forwarding client and server chain checks to the platform's
 * default X509 trust manager, which is looked up afresh on every check.
 */
package id.co.braviria.tapcashgo;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager {

    // checks are delegated to the platform's default trust store
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Thrown when the factory yields no X509 trust manager, so the check fails instead of
        // returning normally.
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, so no issuers are advertised. The chain checks below do not
        // depend on it.
        return new X509Certificate[]{};
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager().checkServerTrusted(chain, authType);
    }
}
