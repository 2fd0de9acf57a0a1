/*
 * Base for per-country gateway settings: the environment type is a public field that defaults to
 * LIVE and is read again on each host call.
 */
package com.ixbevo.tcp.env;

import org.jetbrains.annotations.NotNull;

public abstract class Environment {
    @NotNull
    public EnvironmentType environmentType = EnvironmentType.LIVE;

    @NotNull
    public abstract String getCountryCode();

    @NotNull
    public abstract String getFallbackHost();

    @NotNull
    public abstract String getHost();

    public abstract void reset();
}
