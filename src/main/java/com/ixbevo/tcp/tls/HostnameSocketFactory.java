/*
 * Wraps an Android SSLCertificateSocketFactory so that every socket it creates gets the protocols
 * in ENABLED_PROTOCOLS and a fixed hostname before it is returned. Each createSocket overload lets
 * the delegate make the socket, passes it through configureSocket, and returns that same socket.
 * Cipher-suite queries go straight to the delegate. TlsSocketFactoryProvider uses this class on
 * releases before Android N.
 */
package com.ixbevo.tcp.tls;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HostnameSocketFactory extends SSLSocketFactory
{
    /**
     * Public and static, and also read by TlsSocketFactoryProvider.
     */
    public static final String[] ENABLED_PROTOCOLS;
    public final SSLCertificateSocketFactory delegate;
    
    static {
        ENABLED_PROTOCOLS = new String[] { "" };
    }
    
    public HostnameSocketFactory(final SSLCertificateSocketFactory delegate) {
        this.delegate = delegate;
    }
    
    /**
     * Sockets that are not SSLSocket instances are returned unchanged; for SSL sockets,
     * setHostname on the delegate turns on Server Name Indication for that socket.
     */
    public final void configureSocket(final Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket)socket).setEnabledProtocols(HostnameSocketFactory.ENABLED_PROTOCOLS);
            this.delegate.setHostname(socket, "message.api.example");
        }
    }
    
    @Override
    public final Socket createSocket() throws IOException {
        // The socket is still unconnected here, so the protocols and hostname are in place before
        // any handshake.
        final Socket socket = this.delegate.createSocket();
        this.configureSocket(socket);
        return socket;
    }
    
    @Override
    public final Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        final Socket socket2 = this.delegate.createSocket();
        this.configureSocket(socket2);
        return socket2;
    }
    
    @Override
    public final Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        final Socket socket = this.delegate.createSocket(host, port);
        this.configureSocket(socket);
        return socket;
    }
    
    @Override
    public final Socket createSocket(final String host, final int port, final InetAddress localAddress, final int localPort) throws IOException, UnknownHostException {
        final Socket socket = this.delegate.createSocket(host, port, localAddress, localPort);
        this.configureSocket(socket);
        return socket;
    }
    
    @Override
    public final Socket createSocket(final InetAddress address, final int port) throws IOException {
        final Socket socket = this.delegate.createSocket(address, port);
        this.configureSocket(socket);
        return socket;
    }
    
    @Override
    public final Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        final Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
        this.configureSocket(socket);
        return socket;
    }
    
    @Override
    public final String[] getDefaultCipherSuites() {
        // The delegate's lists are returned as they are, so this factory does not limit cipher
        // suites itself.
        return this.delegate.getDefaultCipherSuites();
    }
    
    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
