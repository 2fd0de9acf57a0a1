// The app's own class that its shrinker placed in androidx.biometric's package (it is no part of
// AndroidX Biometric): the step of the TCP connection that connects to the core server through an
// address HttpDNS resolves for its domain (TcpDnsResolver hands it out with ConnectAddress.UseIp).
package androidx.biometric;

import com.dalveren.app.network.util.HttpDnsHelper;
import com.dalveren.arch.network.factory.TcpIPSocketInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HttpDnsSocketConnector {

    /** The core server's TLS port, the one TcpConfigurer connects the domain to. */
    private static final int SSL_PORT = 20443;

    private static final int CONNECT_TIMEOUT_MS = 30000;

    /** Which of the app's small callbacks this is; TcpDnsResolver makes kind 5, the only one. */
    public final int kind;

    public HttpDnsSocketConnector(int kind) {
        this.kind = kind;
    }

    /**
     * Tries each address HttpDNS resolves for the domain in turn: a plain connection (keep-alive,
     * 30 seconds to connect), then TLS over it with the domain as the server name, whose
     * certificate must be the domain's. Gives the first that succeeds with its address; null when
     * none resolves or none succeeds, so the caller falls back to the domain name.
     */
    public TcpIPSocketInfo c(String domainName) {
        if (kind != 5) {
            throw new UnsupportedOperationException("c0 kind " + kind);
        }
        ArrayList<String> ips = HttpDnsHelper.resolve(domainName);
        if (ips == null) {
            return null;
        }
        for (String ip : ips) {
            Socket plain = new Socket();
            try {
                plain.setKeepAlive(true);
                plain.connect(new InetSocketAddress(ip, SSL_PORT), CONNECT_TIMEOUT_MS);
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                        .createSocket(plain, domainName, SSL_PORT, true);
                ssl.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(domainName, ssl.getSession())) {
                    ssl.close();
                    continue;
                }
                return new TcpIPSocketInfo(ssl, ip);
            } catch (IOException | RuntimeException e) {
                try {
                    plain.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
