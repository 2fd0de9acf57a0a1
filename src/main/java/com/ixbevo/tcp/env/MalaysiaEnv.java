/*
 * Malaysia gateway settings with country code MY; host and fallback host use one rule, so they are
 * always equal.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class MalaysiaEnv extends Environment {

    @Override
    @NotNull
    public final String getHost() {
        // LIVE returns the bare gateway host, and any other type inserts its label after the
        // prefix, so STAGING adds a staging label.
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-my.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-my.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-my.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-my.example";
    }

    @Override
    @NotNull
    public final String getCountryCode() {
        return "MY";
    }

    /**
     * Holds no state of its own, so there is nothing to reset.
     */
    @Override
    public final void reset() {
    }
}
