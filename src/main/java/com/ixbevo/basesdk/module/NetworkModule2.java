/*
 * Gateway networking contract with an init step and send methods that return a GatewayResponse
 * typed like the request, one of which retries. It also exposes the OkHttp interceptor adapter,
 * creates clients for a given cookie jar and registers response listeners.
 */
package com.ixbevo.basesdk.module;

import android.content.Context;

import com.ixbevo.basesdk.network.ResponseCallbackWrapper;
import com.ixbevo.network.gateway.api.GatewayClient;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.api.GatewayResponse;
import com.ixbevo.network.gateway.interceptor.adapter.ShopeePayOkHttpInterceptor;

import okhttp3.JavaNetCookieJar;

import org.jetbrains.annotations.NotNull;

public interface NetworkModule2 {

  /**
   * 初始化方法
   */
  void init(@NotNull Context context);

  @NotNull
  <T> GatewayResponse<T> sendRequest(@NotNull GatewayRequest<T> request);

  @NotNull
  <T> GatewayResponse<T> sendRequestWithRetry(@NotNull GatewayRequest<T> request);

  @NotNull
  ShopeePayOkHttpInterceptor getRequestAdapter();

  @NotNull
  GatewayClient createClient(@NotNull JavaNetCookieJar cookieJar);

  /**
   * The request parameter is a raw GatewayRequest, unlike the generic send methods, and the
   * callback carries no not-null annotation.
   */
  void setRequestListener(ResponseCallbackWrapper callback, @NotNull GatewayRequest requestWrapper);

}
