/*
 * Holds the SafeModeApi it is built with as a final field and does no work of its own.
 */
package com.dalveren.app.safemode.data.repo;

import com.dalveren.app.safemode.data.api.SafeModeApi;

import org.jetbrains.annotations.NotNull;

public final class SafeModeRepository {
    @NotNull
    public final SafeModeApi api;

    public SafeModeRepository(@NotNull SafeModeApi safeModeApi) {
        this.api = safeModeApi;
    }
}
