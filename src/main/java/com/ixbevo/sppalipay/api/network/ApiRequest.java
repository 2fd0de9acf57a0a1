/*
 * Base description of an outgoing API call: subclasses supply a path, a body and a preparation
 * hook, and headers start as an empty map.
 */
package com.ixbevo.sppalipay.api.network;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public abstract class ApiRequest<Req> {
    public final Map<String, String> headers = MapsKt.emptyMap();

    @NotNull
    public abstract void prepare();

    public abstract String getPath();

    public abstract Req getBody();
}
