/*
 * Intercepts OkHttp calls and hands each chain, together with the request's wrapper and URL, to a
 * static network module helper whose response is returned as the call's result.
 */
package com.dalveren.app.dre.instantmodule.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DREResponseInterceptor implements Interceptor {

  public final DREResponseWrapper responseWrapper;
  public final String requestUrl;

  public DREResponseInterceptor(DREResponseWrapper responseWrapper, String requestUrl) {
    this.responseWrapper = responseWrapper;
    this.requestUrl = requestUrl;
  }

  public final String getName() {
    return okhttp3.InterceptorNames.a(this);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    return DRENetWorkModule.wrapResponseWithProgress(responseWrapper, requestUrl, chain);
  }
}
