/*
 * Picks an SSLSocketFactory by platform level. Before Android N it wraps the platform default
 * SSLCertificateSocketFactory, with a 60000 ms handshake timeout, in HostnameSocketFactory and
 * ignores the hostname argument. From N on it builds a TLS SSLContext and hands its factory and
 * the hostname to SniSocketFactory.
 */
package com.ixbevo.tcp.tls;

import android.net.SSLCertificateSocketFactory;
import android.os.Build;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactoryProvider
{
    public static SSLSocketFactory createSocketFactory(final String hostname) throws Exception {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            final String[] protocols = HostnameSocketFactory.ENABLED_PROTOCOLS;
            return new HostnameSocketFactory((SSLCertificateSocketFactory)SSLCertificateSocketFactory.getDefault(60000));
        }
        final SSLContext instance = SSLContext.getInstance("TLS");
        // Default trust managers verify the server certificate chain
        instance.init(null, null, new SecureRandom());
        return new SniSocketFactory(hostname, instance.getSocketFactory());
    }
}
