/*
 * Contract for an engine exposing its URL, readiness, protocol config, and event reporting with
 * string parameters.
 */
package com.dalveren.shopeenetwork.common;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface HttpEngine {
    @NotNull
    public String getUrl();

    public boolean isReady();

    public LogTcpCallConfig getProtocol();

    public void report(@NotNull String event, HashMap<String, String> params);
}
