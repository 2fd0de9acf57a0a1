package com.ixbevo.network.config;

/**
 * The network config the gateway falls back on when no ConfigProvider answers
 * (NetworkConfigService). The app ships no certificate config of its own, so both are absent
 * (null) and the service keeps asking its provider.
 */
public final class DefaultConfigStore {

    /** The built-in app certificate config; none is shipped. */
    public AppCertConfig loadAppCertConfig() {
        return null;
    }

    /** The built-in server certificate pins; none are shipped. */
    public ServerCertConfig getServerCertConfig() {
        return null;
    }
}
