package com.dalveren.app.data.viewmodel;

import org.jetbrains.annotations.NotNull;

/**
 * A push notification's "redirect" value split at its commas: the app path first, then the home
 * tab to select. A missing tab is the empty string.
 */
public final class RedirectParameters {
    @NotNull
    public final String path;
    @NotNull
    public final String homeTab;

    public RedirectParameters(@NotNull String[] parts) {
        // An empty array throws ArrayIndexOutOfBoundsException; callers catch it.
        this.path = parts[0];
        this.homeTab = parts.length > 1 ? parts[1] : "";
    }
}
