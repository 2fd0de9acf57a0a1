/*
 * Supplies OkHttp interceptors, one unnamed and one chosen by name.
 */
package com.ixbevo.basesdk.module;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;

/**
 * 添加interceptor
 */
public interface InterceptorProvider {
  Interceptor getInterceptor();
  Interceptor getNamedInterceptor(@NotNull String interceptorName);
}
