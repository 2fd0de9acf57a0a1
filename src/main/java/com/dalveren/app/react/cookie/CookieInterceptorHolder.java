/*
 * One static cookie interceptor chain, made at class load with an empty interceptor list and
 * shared by every caller that reads the field.
 */
package com.dalveren.app.react.cookie;

import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptorChain;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the shared CookieInterceptorChain.
 */
public final class CookieInterceptorHolder {

    @NotNull
    public static final CookieInterceptorChain interceptor =
            new CookieInterceptorChain(CollectionsKt.emptyList());
}
