package com.ixbevo.basesdk.refreshtoken;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * The pay SDK's refresh-token manager. Its init runs once per process: the first caller flips
 * initialized with compareAndSet, every later one finds it set.
 */
public final class RefreshTokenManager {

    public static final @NotNull AtomicBoolean initialized = new AtomicBoolean(false);

    private RefreshTokenManager() {
    }
}
