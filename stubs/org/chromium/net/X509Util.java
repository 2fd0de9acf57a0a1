// Stand-in for Cronet's internal org.chromium.net.X509Util (certificate checks of the app's Cronet
// build; not served below 141). It holds the app's custom verifier and hands it each server chain.
package org.chromium.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class X509Util {

    /** The app's check of a server's certificate chain; throws when the chain is not trusted. */
    public interface CustomCertificateVerifyListener {
        void checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException;
    }

    private static volatile CustomCertificateVerifyListener customVerify;

    private X509Util() {
    }

    public static void setCustomCertificateVerify(CustomCertificateVerifyListener listener) {
        customVerify = listener;
    }

    public static CustomCertificateVerifyListener getCustomCertificateVerify() {
        return customVerify;
    }

    /** Runs the custom verifier on chain; without one the platform's default trust store checks it. */
    public static void verifyServerCertificates(X509Certificate[] chain, String authType, String host)
            throws CertificateException {
        CustomCertificateVerifyListener listener = customVerify;
        if (listener != null) {
            listener.checkServerTrusted(chain, authType, host);
            return;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                    return;
                }
            }
        } catch (CertificateException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("no X509TrustManager");
    }
}
