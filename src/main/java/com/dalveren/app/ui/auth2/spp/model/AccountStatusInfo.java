/*
 * Immutable value holding an account status title and message plus its reason, one of expired,
 * banned or rejected; all three fields are marked non-null.
 */
package com.dalveren.app.ui.auth2.spp.model;

import org.jetbrains.annotations.NotNull;

public final class AccountStatusInfo {
    @NotNull
    public final String title;
    @NotNull
    public final String message;
    @NotNull
    public final Reason reason;

    public AccountStatusInfo(@NotNull String title, @NotNull String message, @NotNull Reason reason) {
        this.title = title;
        this.message = message;
        this.reason = reason;
    }

    public enum Reason {
        EXPIRED,
        BANNED,
        REJECTED
    }
}
