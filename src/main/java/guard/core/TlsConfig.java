package guard.core;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

public class TlsConfig {
    /**
     * The socket factory and the interceptor share this one instance. The host set by the
     * interceptor is the host the certificate check sees.
     */
    public static X509TrustManager trustManager = new PinningTrustManager();

    /**
     * Create a TLS socket factory backed by the shared trust manager
     */
    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No client key managers and the default SecureRandom. Only the shared trust manager
            // is installed.
            sslContext.init(null, new X509TrustManager[] { getTrustManager() }, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // Both checked exceptions become unchecked, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Create an interceptor which records each request's host on the
     * shared trust manager
     */
    public static Interceptor createInterceptor() {
        // Throws ClassCastException if trustManager has been replaced by anything other than a
        // PinningTrustManager.
        return new HostTrackingInterceptor((PinningTrustManager) getTrustManager());
    }

    /**
     * Get the trust manager
     */
    public static X509TrustManager getTrustManager() {
        return trustManager;
    }
}
