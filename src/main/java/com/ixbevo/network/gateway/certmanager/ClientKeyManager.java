/*
 * Provides a fixed X509KeyManager, delegate, whose every method forwards to the replaceable
 * keyManager field. This lets the key material for TLS client authentication be swapped after the
 * delegate has been handed to an SSL context. While keyManager is null, the delegate chooses no
 * alias and returns no key, and it returns empty arrays for chains and alias lists, so no client
 * certificate is presented.
 */
package com.ixbevo.network.gateway.certmanager;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

public final class ClientKeyManager {
    public static volatile ClientKeyManager instance;
    public X509KeyManager keyManager;
    public final X509KeyManager delegate;

    public ClientKeyManager() {
        keyManager = null;
        delegate = new X509KeyManager() {
            public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
                // The field is read once into a local, so the null check and the call use the same
                // manager even if the field is swapped in between.
                X509KeyManager manager = keyManager;
                return manager != null ? manager.chooseClientAlias(keyType, issuers, socket) : null;
            }

            public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                X509KeyManager manager = keyManager;
                return manager != null ? manager.chooseServerAlias(keyType, issuers, socket) : null;
            }

            public X509Certificate[] getCertificateChain(String alias) {
                X509KeyManager manager = keyManager;
                return manager != null ? manager.getCertificateChain(alias) : (X509Certificate[])(new X509Certificate[0]);
            }

            public String[] getClientAliases(String keyType, Principal[] issuers) {
                X509KeyManager manager = keyManager;
                return manager != null ? manager.getClientAliases(keyType, issuers) :(String[])(new String[0]);
            }

            public PrivateKey getPrivateKey(String alias) {
                X509KeyManager manager = keyManager;
                return manager != null ? manager.getPrivateKey(alias) : null;
            }

            public String[] getServerAliases(String keyType, Principal[] issuers) {
                X509KeyManager manager = keyManager;
                return manager != null ? manager.getServerAliases(keyType, issuers) : (String[])(new String[0]);
            }

        };
    }

}
