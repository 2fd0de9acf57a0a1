/*
 * Hands every hostname check to the default HttpsURLConnection verifier and returns its answer
 * unchanged, adding no rule of its own.
 */
package id.co.braviria.tapcashgo;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
