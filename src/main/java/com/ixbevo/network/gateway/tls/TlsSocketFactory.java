/*
 * Wraps another SSLSocketFactory so that every socket it creates is limited to TLS 1.2. It also
 * sets up an SSLContext with the shared client key manager and the server trust registry's trust
 * manager. initSslContext must run on a context before that context hands out socket factories.
 * The wrapped factory's cipher suite lists are passed through unchanged, and each createSocket
 * overload first delegates and then calls enableProtocols on the result.
 */
package com.ixbevo.network.gateway.tls;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.certmanager.ClientKeyManager;
import com.ixbevo.network.gateway.certmanager.ServerTrustRegistry;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {

    @NonNull
    public static final String[] enabledProtocols = {"TLSv1.2"};

    @NonNull
    public final SSLSocketFactory delegate;

    /**
     * Creates the shared ClientKeyManager on first use. It then initialises the context with that
     * single key manager, the registry's single trust manager and a new SecureRandom.
     */
    public static void initSslContext(@NonNull SSLContext sslContext) throws KeyManagementException {
        final X509KeyManager[] keyManagers = new X509KeyManager[1];
        // Lazily create the shared client key manager
        if (ClientKeyManager.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ClientKeyManager.class) {
                if (ClientKeyManager.instance == null) {
                    ClientKeyManager.instance = new ClientKeyManager();
                }
            }
        }
        keyManagers[0] = ClientKeyManager.instance.keyManager;
        final X509TrustManager[] trustManagers = {ServerTrustRegistry.Holder.INSTANCE.delegate};
        sslContext.init(keyManagers, trustManagers, new SecureRandom());
    }

    public static void enableProtocols(Socket socket) {
        // Only SSL sockets are restricted; any other socket type comes back from the factory
        // untouched.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
    }

    public TlsSocketFactory(@NonNull SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layered sockets built over an existing connection get the same protocol restriction as
        // freshly opened ones.
        final Socket socket = delegate.createSocket(s, host, port, autoClose);
        enableProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        final Socket socket = delegate.createSocket(host, port);
        enableProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        final Socket socket = delegate.createSocket(host, port, localHost, localPort);
        enableProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        final Socket socket = delegate.createSocket(host, port);
        enableProtocols(socket);
        return socket;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        final Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        enableProtocols(socket);
        return socket;
    }
}
