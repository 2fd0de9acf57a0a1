/*
 * Hostname verifier that passes every check to OkHttp's built-in verifier, so the client gets it
 * as a separate HostnameVerifier object.
 */
package com.ixbevo.network.gateway.engine;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class DefaultHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
