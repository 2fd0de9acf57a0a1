package com.dalveren.addon.location;

import com.dalveren.addon.location.proto.CachedLocationResponse;

import org.jetbrains.annotations.NotNull;

public interface LocationProvider {

    CachedLocationResponse getCallback();

    /**
     * Callers must pass a non-null callback. The getter carries no such annotation.
     */
    void setCallback(@NotNull CachedLocationResponse value);
}
