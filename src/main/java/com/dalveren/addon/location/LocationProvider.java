/*
 * Holds a GetCachedLocationResponse as a read-write property; setCallback takes it as NotNull,
 * while getCallback makes no such promise.
 */
package com.dalveren.addon.location;

import com.dalveren.addon.location.proto.GetCachedLocationResponse;

import org.jetbrains.annotations.NotNull;

public interface LocationProvider {

    GetCachedLocationResponse getCallback();

    void setCallback(@NotNull GetCachedLocationResponse value);
}
