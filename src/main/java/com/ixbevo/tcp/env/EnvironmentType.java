/*
 * Deployment stages, each with a lowercase label that non-live host names embed.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public enum EnvironmentType {
    TEST("test"),
    UAT("uat"),
    STAGING("staging"),
    LIVE("live");

    @NotNull
    private final String env;

    EnvironmentType(String env) {
        this.env = env;
    }

    @NotNull
    public final String getEnv() {
        return env;
    }
}
