/*
 * Indonesia gateway settings with country code ID; host and fallback host use one rule, so they
 * are always equal.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class IndonesiaEnv extends Environment {

    @Override
    @NotNull
    public final String getHost() {
        // LIVE returns the bare gateway host, and any other type inserts its label after the
        // prefix, so TEST adds a test label.
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-id.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-id.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-id.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-id.example";
    }

    @Override
    @NotNull
    public final String getCountryCode() {
        return "ID";
    }

    /**
     * Holds no state of its own, so there is nothing to reset.
     */
    @Override
    public final void reset() {
    }
}
