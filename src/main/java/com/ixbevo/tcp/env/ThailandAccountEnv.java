/*
 * Thailand account-gateway settings: country code TH, as in ThailandEnv, but with an
 * account-gateway prefix; host and fallback always match.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public final class ThailandAccountEnv extends Environment {

    @Override
    @NotNull
    public final String getHost() {
        // LIVE yields the bare host, and any other type puts its label between the prefix and the
        // domain, so UAT adds a uat label.
        return environmentType == EnvironmentType.LIVE ? "account-gateway.payments-th.example" : "account-gateway." + environmentType.getEnv() + ".payments-th.example";
    }

    @Override
    @NotNull
    public final String getFallbackHost() {
        return environmentType == EnvironmentType.LIVE ? "account-gateway.payments-th.example" : "account-gateway." + environmentType.getEnv() + ".payments-th.example";
    }

    @Override
    @NotNull
    public final String getCountryCode() {
        return "TH";
    }

    /**
     * Holds no state of its own, so there is nothing to reset.
     */
    @Override
    public final void reset() {
    }
}
