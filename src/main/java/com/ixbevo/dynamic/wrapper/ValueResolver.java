package com.ixbevo.dynamic.wrapper;

import com.google.gson.n;

import org.jetbrains.annotations.NotNull;

public interface ValueResolver {
    /**
     * getKey is declared non-null; isValid and format accept any n.
     */
    boolean isValid(n key);
    @NotNull
    String getKey();
    String format(n obj);
}
