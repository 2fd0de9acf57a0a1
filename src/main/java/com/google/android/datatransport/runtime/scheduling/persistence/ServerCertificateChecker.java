package com.google.android.datatransport.runtime.scheduling.persistence;

import com.dalveren.app.network.keymanagers.NetworkKeyManager;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The app's check of Cronet's server certificates (CronetInitListener
 * hands it to CronetService.saveEvent): a chain is checked by the trust manager registered for its
 * host in NetworkKeyManager, or by the platform's default trust store when the host has none.
 */
public class ServerCertificateChecker {

    public void checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException {
        X509TrustManager manager = NetworkKeyManager.Holder.INSTANCE.trustManager.getTrustManager(host);
        if (manager == null) {
            manager = platformTrustManager();
        }
        manager.checkServerTrusted(chain, authType);
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }
}
