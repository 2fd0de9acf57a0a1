/*
 * OkHttp interceptor that rebuilds each request with extra headers before proceeding: client-info,
 * the app language, any headers given through setHeaders and, for non-GET requests to matching
 * hosts, an X-CSRFToken taken from the csrftoken cookie. The cookie comes from the cookie jar of
 * the client that CompositeLoader returns. If the language or token lookup fails, the failure is
 * logged and the request still proceeds without that header.
 */
package com.dalveren.friends.bizcommon.network;

import android.text.TextUtils;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.bizcommon.utils.NetUtils;
import com.dalveren.sdk.SdkRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.InterceptorNames;

public class HeaderInterceptor implements Interceptor {

  private static final String LANGUAGE = "language";
  /**
   * setHeaders replaces this map as a whole and may set it to null, which the loop in intercept
   * checks for.
   */
  private Map<String, String> headers = new HashMap<>();

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    Request.Builder builder = request.newBuilder();

    // addHeader appends, so a header already on the request is kept and a second value with the
    // same name is added beside it.
    builder.addHeader("client-info", NetUtils.getClientInfo());

    try {
      builder.addHeader(LANGUAGE, ((AppInfoProvider2) SdkRegistry.modules.application).createAppInfo().language);
    } catch (Throwable throwable) {
      Logger.e(throwable, "add header language error");
    }

    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }

    try {
      if (shouldAddCsrfToken(request)) {
        String token = getCsrfCookieValue(request.url());
        if (!TextUtils.isEmpty(token)) {
          builder.addHeader("X-CSRFToken", token);
        } else {
          // An empty token is logged with a fresh Throwable so a stack trace is recorded, and the
          // request is sent without the token header.
          Logger.e(new Throwable(), "token null for " + request.url(), false);
        }
      }
    } catch (Throwable e) {
      Logger.e(e, "add header csrftoken error " + request.url());
    }
    return chain.proceed(builder.build());
  }

  public final String getName() {
    return InterceptorNames.a(this);
  }

  public void setHeaders(Map<String, String> headers) {
    this.headers = headers;
  }

  private boolean shouldAddCsrfToken(Request request) {
    // Only GET is exempt; every other method goes on to the URL check.
    if ("GET".equalsIgnoreCase(request.method())) {
      return false;
    }
    // The test is a substring search over the whole URL string, so any URL whose host starts with
    // sv or ug-api.sv, over http or https, gets the token.
    String url = request.url().toString();
    return
        url.contains("https://sv")
            || url.contains("http://sv")
            || url.contains("https://ug-api.sv")
            || url.contains("http://ug-api.sv");
  }

  private String getCsrfCookieValue(HttpUrl url) {
    if (url == null) {
      Logger.e(new Throwable("url null"), "");
      return "";
    }

    // The token is read from the shared client's jar, not from cookies on this request, and the
    // first cookie named csrftoken wins.
    CookieJar cookieJar = CompositeLoader.getHttpClient().cookieJar();

    List<Cookie> cookieList = cookieJar.loadForRequest(url);
    for (Cookie cookie : cookieList) {
      if ("csrftoken".equals(cookie.name())) {
        return cookie.value();
      }
    }

    // An empty string means no token was found, which intercept treats the same as a missing
    // token.
    return "";
  }
}
