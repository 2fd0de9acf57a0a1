/*
 * Keeps a map from host name to trust manager and exposes one X509TrustManager, delegate, which
 * routes each check to the manager registered for the host named in the chain. resolveHost finds
 * that host from the chain's subject alternative names; the connection's own host is not
 * consulted. Server checks with no manager for the resolved host fall back to the platform default
 * trust manager, while client checks without one return without error. Holder supplies one shared
 * registry.
 */
package com.ixbevo.network.gateway.certmanager;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.ixbevo.network.gateway.util.GatewayLogger;

public final class ServerTrustRegistry {
    /**
     * A ConcurrentHashMap, so managers can be added while checks run on other threads.
     */
    public final ConcurrentHashMap<String, X509TrustManager> trustManagers;
    public final X509TrustManager delegate;

    public ServerTrustRegistry() {
        this.trustManagers = new ConcurrentHashMap();
        this.delegate = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                String host = ServerTrustRegistry.resolveHost(ServerTrustRegistry.this, chain);
                X509TrustManager tm = trustManagers.get(host);
                if (tm != null) {
                    tm.checkClientTrusted(chain, authType);
                }
            }

            // Example: a chain naming api.example.com, with a manager registered under that key,
            // is checked by that manager; a chain naming only unregistered hosts goes to the
            // platform manager.
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                String host = ServerTrustRegistry.resolveHost(ServerTrustRegistry.this, chain);
                GatewayLogger.debug("GatewayTrustManagerFactory", "checkServerTrusted host=" + host);
                X509TrustManager tm = trustManagers.get(host);
                if (tm != null) {
                    tm.checkServerTrusted(chain, authType);
                } else {
                    platformTrustManager().checkServerTrusted(chain, authType);
                }

            }

            // Joins the accepted issuers of every registered manager; an empty map gives an empty
            // array.
            public  X509Certificate[] getAcceptedIssuers() {
                ArrayList list = new ArrayList();
                Iterator iterator = trustManagers.values().iterator();

                while(iterator.hasNext()) {
                    X509TrustManager trustManager = (X509TrustManager)iterator.next();
                    list.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
                }

                X509Certificate[] x509Certificates = (X509Certificate[])list.toArray(new X509Certificate[list.size()]);
                return x509Certificates;
            }

        };
    }

    /**
     * Builds a fresh default factory on each call, using the platform key store, and returns its
     * first X509 manager. Setup failures are wrapped in CertificateException so that they fail the
     * check rather than escape as other exception types.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Returns the registered host matching a subject alternative name of the chain, or an empty string.
     */
    public static String resolveHost(ServerTrustRegistry registry, X509Certificate[] chain) {
        // Certificates are searched in chain order, and the first registered match wins. A
        // wildcard name such as *.example.com becomes the regex ^[^\.]+\.example\.com$, which
        // matches api.example.com but not a.b.example.com or example.com; when several keys match,
        // the map's iteration order decides. Any exception ends the search with an empty string.
        if (chain != null && chain.length > 0) {
            try {
                for (X509Certificate cert : chain) {
                    Collection<List<?>> alternativeNames = cert.getSubjectAlternativeNames();
                    if (alternativeNames == null) {
                        continue;
                    }
                    for (List<?> list : alternativeNames) {
                        String host = String.valueOf(list.get(1));
                        if (host.startsWith("*.")) {
                            Pattern regex = Pattern.compile("^" + host.replace("*", "[^.]+").replace(".", "\\.") + "$");
                            for (String it : registry.trustManagers.keySet()) {
                                if (regex.matcher(it).matches()) {
                                    return it;
                                }
                            }
                        } else if (registry.trustManagers.containsKey(host)) {
                            return host;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        return "";
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on first access to Holder,
     * without explicit locking.
     */
    public static final class Holder {
        public static final ServerTrustRegistry INSTANCE = new ServerTrustRegistry();
    }
}
