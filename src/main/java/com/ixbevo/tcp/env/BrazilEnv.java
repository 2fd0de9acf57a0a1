/*
 * Brazil gateway settings with country code BR; host and fallback host follow the same rule, so
 * they always match.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class BrazilEnv extends Environment {

    @Override
    @NotNull
    public final String getHost() {
        // LIVE returns the bare gateway host, and any other type inserts its label after the
        // gateway prefix, so STAGING adds a staging label.
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-br.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-br.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "tcp-gateway.payments-br.example" : "tcp-gateway." + environmentType.getEnv() + ".payments-br.example";
    }

    @Override
    @NotNull
    public final String getCountryCode() {
        return "BR";
    }

    /**
     * Holds no state of its own, so there is nothing to reset.
     */
    @Override
    public final void reset() {
    }
}
