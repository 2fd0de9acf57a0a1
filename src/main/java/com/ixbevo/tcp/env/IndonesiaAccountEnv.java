/*
 * Indonesia account-gateway settings: country code ID, as in IndonesiaEnv, but with an
 * account-gateway prefix; host and fallback always match.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class IndonesiaAccountEnv extends Environment {

    @Override
    @NotNull
    public final String getHost() {
        // LIVE yields the bare host, and any other type puts its label between the prefix and the
        // domain, so UAT adds a uat label.
        return environmentType == EnvironmentType.LIVE ? "account-gateway.payments-id.example" : "account-gateway." + environmentType.getEnv() + ".payments-id.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "account-gateway.payments-id.example" : "account-gateway." + environmentType.getEnv() + ".payments-id.example";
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
