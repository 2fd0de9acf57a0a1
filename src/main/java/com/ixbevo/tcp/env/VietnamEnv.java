/*
 * Vietnam gateway settings with country code VN; host and fallback host use one rule, so they are
 * always equal.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class VietnamEnv extends Environment {
    @Override
    @NotNull
    public final String getHost() {
        // LIVE returns the bare gateway host, and any other type inserts its label after the
        // prefix, so STAGING adds a staging label.
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-vn.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-vn.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-vn.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-vn.example";
    }

    @Override
    @NotNull
    public final String getCountryCode() {
        return "VN";
    }

    /**
     * Holds no state of its own, so there is nothing to reset.
     */
    @Override
    public final void reset() {
    }
}
