/*
 * Signs a method and body into an ordered string map, and gives the base URL.
 */
package com.ixbevo.cybereye.network;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public interface RequestSigner {
    @NotNull
    LinkedHashMap<String, String> sign(@NotNull String method, @NotNull byte[] requestBody);

    @NotNull
    String getBaseUrl();
}
