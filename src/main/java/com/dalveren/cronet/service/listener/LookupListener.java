package com.dalveren.cronet.service.listener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface LookupListener {
    /**
     * Returns a raw ArrayList with no declared element type, and the result is not declared
     * non-null.
     */
    ArrayList lookup(@NotNull String ip);
}
