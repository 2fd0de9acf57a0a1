/*
 * X509TrustManager whose checks all run in native code. Each check receives the chain, the auth
 * type, the host stored for the calling thread and trust extensions supplied by native xtscvw. The
 * host arrives through setHost, in this package from HostTrackingInterceptor. Because hostName is
 * a ThreadLocal, a check on a thread where it was never set passes null.
 */
package guard.core;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class PinningTrustManager implements X509TrustManager {
    public ThreadLocal<String> hostName = new ThreadLocal<>();
    public X509TrustManagerExtensions trustExtensions;

    public PinningTrustManager() {
        this.trustExtensions = NativeBridge.xtscvw();
    }

    /**
     * A host given here is stored only for the thread that runs the constructor.
     */
    public PinningTrustManager(String hostname) {
        this.hostName.set(hostname);
        this.trustExtensions = NativeBridge.xtscvw();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        NativeBridge.qfmlf(chain, authType, this.hostName.get(), this.trustExtensions);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        NativeBridge.kuqei(chain, authType, this.hostName.get(), this.trustExtensions);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return NativeBridge.wdtxlu();
    }

    /**
     * Stores the hostname for the current thread
     *
     * @param hostName  A string representing the hostname
     */
    public void setHost(String hostName) {
        this.hostName.set(hostName);
    }
}
