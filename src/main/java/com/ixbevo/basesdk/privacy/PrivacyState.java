package com.ixbevo.basesdk.privacy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class PrivacyState {
    /**
     * Starts false. Being atomic, any thread can read or set it without locking.
     */
    public static final @NotNull AtomicBoolean privacyAccepted = new AtomicBoolean(false);

    /**
     * Set by the first pay SDK init that sets up privacy tracking, so it runs once per process.
     */
    public static final @NotNull AtomicBoolean initialized = new AtomicBoolean(false);

}
