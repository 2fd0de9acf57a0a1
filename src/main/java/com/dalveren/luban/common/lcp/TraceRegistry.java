package com.dalveren.luban.common.lcp;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class TraceRegistry {
    /**
     * Unsynchronized HashMap keyed by int. RemoveEntryRunnable clears an entry's monitors before
     * removing it.
     */
    @NotNull
    public static final HashMap<Integer,ViewTreeTraversalListener> registry = new HashMap<>();
}
