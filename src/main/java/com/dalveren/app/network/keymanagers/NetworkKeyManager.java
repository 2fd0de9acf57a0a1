package com.dalveren.app.network.keymanagers;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * Holds the client-certificate key managers and the per-host trust managers that plugins register
 * (by host name) for mutual TLS. The network client installs keyManager and trustManager in its
 * TLS context only while enabled, which the "composite_key_and_trust_manager" feature toggle sets
 * through compositeKeySwitch.
 */
public final class NetworkKeyManager {
    public static final int $stable = 8;

    /** Host matching of trustManager: exact host names. */
    public static final int MODE_EXACT_HOST = 0;

    /** Host matching of trustManager: wildcard certificate names (*.example.com). */
    public static final int MODE_WILDCARD_HOST = 1;

    /** Read when Holder.INSTANCE is first built; later changes do not reach it. */
    public static int mode = MODE_EXACT_HOST;

    public volatile boolean enabled;

    public final CustomKeyManager keyManager = new CustomKeyManager();

    public final CustomTrustManager trustManager = new CustomTrustManager(mode);

    public final Switch compositeKeySwitch = new Switch();

    public boolean isEnabled() {
        return enabled;
    }

    /** Registers the client-certificate key manager for the host, replacing an earlier one. */
    public void addKeyManager(String host, X509KeyManager manager) {
        keyManager.addKeyManager(host, manager);
    }

    /** Registers the trust manager for the host, replacing an earlier one. */
    public void addTrustManager(String host, X509TrustManager manager) {
        trustManager.addTrustManager(host, manager);
    }

    /** Turns the composite key and trust managers on or off. */
    public final class Switch {
        public void setEnabled(boolean value) {
            enabled = value;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static final class Holder {
        public static final NetworkKeyManager INSTANCE = new NetworkKeyManager();

        private Holder() {
        }
    }
}
