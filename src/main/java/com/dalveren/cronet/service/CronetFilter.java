package com.dalveren.cronet.service;

import org.jetbrains.annotations.NotNull;

public interface CronetFilter {
    /**
     * Implementations decide per path; the path is declared non-null.
     */
    boolean isAllowed(@NotNull String path);
}
