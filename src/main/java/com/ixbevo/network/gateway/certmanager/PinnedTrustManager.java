/*
 * Checks a server certificate chain in two stages: optional public-key pinning for the current
 * host, then the platform's default trust managers. Pins come from CertManager.getHostPins only
 * when a subject alternative name of the leaf certificate matches host. Pinning is skipped when no
 * name matches, when the names can't be read, or when the local bypass flag is set outside
 * environment 4. A pinned chain passes if the Base64 SHA-256 hash of any certificate's public key
 * equals a pin, ignoring case, and the platform check runs afterwards either way.
 */
package com.ixbevo.network.gateway.certmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.ixbevo.network.exception.ExceptionReporter2;

import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.environment.model.GatewayEnvironment;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;

public final class PinnedTrustManager implements X509TrustManager {
    public final CertManager certManager;
    public String host;

    public PinnedTrustManager(CertManager tokenUpdaterInterceptor, String host) {
        super();
        this.certManager = tokenUpdaterInterceptor;
        this.host = host;
    }

    /**
     * The pattern is parsed as an http URL, which lowercases it; the host is compared as given,
     * with case mattering. Example: host api.example.com and pattern *.example.com give
     * wildcardIndex 3 and 15 - 3 - 1 = 11, the length of example.com, and the text from index 4
     * matches, so the result is true. a.b.example.com fails because the text after its first dot
     * is b.example.com.
     */
    public static boolean matchesHost(String host, String pattern) {
        String url;
        if (pattern.startsWith("*.")) {
            url = "http://" + pattern.substring(2);
        } else {
            url = "http://" + pattern;
        }

        String hostName = HttpUrl.get(url).host();
        if (pattern.startsWith("*.")) {
            int wildcardIndex = host.indexOf('.');
            return host.length() - wildcardIndex - 1 == hostName.length()
                    && host.regionMatches(false, wildcardIndex + 1, hostName, 0, hostName.length());
        }
        return host.equals(hostName);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Only the leaf certificate's names decide whether pinning applies; an empty chain throws
        // ArrayIndexOutOfBoundsException here.
        X509Certificate certificate = chain[0];
        List certPinList;
        GatewayEnvironment environment = GatewayManager.InstanceAccessor.getInstance().environment.currentEnvironment;
        // Each break leaves this labeled block with certPinList already set; reaching the end of
        // the block means no pins.
        resolvePins: {
            // A null environment or envId 4 skips the bypass lookup, so pinning there depends only
            // on the certificate's names.
            if (environment != null && environment.envId != 4) {
                try {
                    Context context = GatewayManager.InstanceAccessor.getInstance().getGlobalConfig().context;
                    SharedPreferences StorageUtil = context.getSharedPreferences(
                            "forbidden_zone_store",
                            Context.MODE_PRIVATE
                    );
                    // Outside environment 4 pinning can be switched off through local storage
                    if (StorageUtil.getBoolean("SPP_SDK_NET_PASS_SSL_PIN", false)) {
                        certPinList = new ArrayList();
                        break resolvePins;
                    }
                } catch (Exception ignored) {
                }
            }
            // getSubjectAlternativeNames returns null for a certificate without that extension.
            // The resulting NullPointerException, like a pattern HttpUrl can't parse, is caught
            // below, so one failure ends the search with no pins. Each entry pairs a type number
            // with a value, and only String values are tried.
            try {
                for (List<?> alternativeName : certificate.getSubjectAlternativeNames()) {
                    for (Object name : alternativeName) {
                        if (name instanceof String && matchesHost(host, (String) name)) {
                            certPinList = certManager.getHostPins(host);
                            break resolvePins;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            certPinList = new ArrayList();
        }

        // An empty list means no pinning rather than failure; the chain still goes through the
        // platform check below.
        if (!certPinList.isEmpty()) {
            boolean matched;
            if (!certPinList.isEmpty()) {
                matched = false;
                // Every certificate in the chain is tried, so a pin on an intermediate or root key
                // is enough.
                for (int i = 0; i < chain.length; i++) {
                    Certificate chainCertificate = chain[i];
                    if (chainCertificate == null) {
                        continue;
                    }
                    String serverKey = "";
                    byte[] encoded = chainCertificate.getPublicKey().getEncoded();
                    try {
                        serverKey = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(encoded), Base64.DEFAULT);
                        // Drop the trailing line break added by Base64.DEFAULT
                        byte[] bytes = serverKey.getBytes();
                        // A 32-byte hash encodes to 44 characters plus that newline, so 44 remain.
                        serverKey = new String(bytes, 0, bytes.length - 1);
                        GatewayLogger.error("ShopeePayTrustManager",
                                "chain serverKey: " + serverKey + "\nconfig server key: " + certPinList.toString());
                    } catch (NoSuchAlgorithmException e) {
                        ExceptionReporter2.logException(e);
                    }
                    boolean keyMatched = false;
                    if (!TextUtils.isEmpty(serverKey)) {
                        for (Object pin : certPinList) {
                            // Each pin must be a String.
                            if (serverKey.equalsIgnoreCase((String) pin)) {
                                GatewayLogger.error("ShopeePayTrustManager",
                                        "comparePublicKeyForCert return true. chainServerKey equals=" + serverKey);
                                keyMatched = true;
                                break;
                            }
                        }
                    } else {
                        GatewayLogger.error("ShopeePayTrustManager",
                                "comparePublicKeyForCert return false. chainServerKey is empty.");
                    }
                    if (keyMatched) {
                        matched = true;
                        break;
                    }
                }
                GatewayLogger.error("ShopeePayTrustManager",
                        "comparePublicKey result=" + matched + ". comparePublicKey end.");
            } else {
                GatewayLogger.error("ShopeePayTrustManager",
                        "comparePublicKey return true. because configServerPublicKeyList is empty. No need to verify.");
                matched = true;
            }
            // Reached only when no certificate in the chain matched; the error is reported before
            // the exception fails the handshake.
            if (!matched) {
                ExceptionReporter2.logError(1, "public key is not equals.");
                throw new CertificateException("public key is not equals.");
            }
        } else {
            GatewayLogger.error("ShopeePayTrustManager", "checkServerTrusted, serverPublicKey is empty");
        }

        try {
            // Every platform X509 trust manager must accept the chain, and a CertificateException
            // from any of them propagates. If the factory can't be created or initialised, the
            // exception is reported and the method returns normally.
            TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            for (TrustManager manager : trustManagers) {
                ((X509TrustManager) manager).checkServerTrusted(chain, authType);
            }
            GatewayLogger.error("ShopeePayTrustManager", chain[0].toString());
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            ExceptionReporter2.logException(e);
        }
    }

    /**
     * Client certificates are not checked here.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
