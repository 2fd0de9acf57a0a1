package com.ixbevo.basesdk.refreshtoken;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Offer a way to check whether refresh token is refreshing.
 */
public final class RefreshTokenState {

    /**
     * Starts false. Callers can flip it atomically with compareAndSet, without locking.
     */
    public static final @NotNull AtomicBoolean refreshing = new AtomicBoolean(false);
}
