/*
 * Returns a non-null list of OkHttp interceptors, each paired with a string key.
 */
package com.dalveren.base.network;

import android.util.Pair;

import java.util.List;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

public interface NetworkInterceptorProvider {
    @NotNull
    List<Pair<String, Interceptor>> providerInterceptors();
}
