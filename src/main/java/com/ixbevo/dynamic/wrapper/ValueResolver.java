/*
 * Resolves JSON values: isValid tests an element, format turns one into a string, and getKey gives
 * the resolver's key.
 */
package com.ixbevo.dynamic.wrapper;

import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;

public interface ValueResolver {
    boolean isValid(JsonElement key);
    @NotNull
    String getKey();
    String format(JsonElement obj);
}
