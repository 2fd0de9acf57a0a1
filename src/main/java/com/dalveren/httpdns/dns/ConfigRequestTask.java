/*
 * Background job that fetches the HTTP DNS server config. When no client has been shared through
 * HttpDNS.setOkHttpClient, it first builds one with 10-second read and connect timeouts, the HTTP
 * DNS hostname verifier, DnsImpl and a single HttpDnsInterceptor, and stores it for reuse. It then
 * asks the server config for an update without changing the URL.
 */
package com.dalveren.httpdns.dns;

import android.os.Looper;

import com.dalveren.httpdns.DnsImpl;
import com.dalveren.httpdns.DnsManager;
import com.dalveren.httpdns.network.HttpDnsHeaders;
import com.dalveren.httpdns.network.HttpDnsHostnameVerifier;
import com.dalveren.httpdns.network.HttpDnsInterceptor;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ConfigRequestTask implements Runnable {
  public static final ConfigRequestTask instance = new ConfigRequestTask();

  @Override
  public final void run() {
    // Tracing happens only on the main thread, and the same flag controls the matching end call so
    // the begin and end stay paired.
    boolean traceable = Looper.getMainLooper() == Looper.myLooper();
    if (traceable) {
      Tracer.begin("run", "com/dalveren/httpdns/dns/DefaultConfig$requestConfig$1", "runnable");
    }
    // A client already shared by setOkHttpClient is reused, and the one built here is stored so
    // later runs skip the build.
    if (HttpDnsHeaders.sharedClient == null) {
      OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
          .readTimeout(10L, TimeUnit.SECONDS)
          .connectTimeout(10L, TimeUnit.SECONDS);
      if (builder != null) {
        builder.hostnameVerifier(new HttpDnsHostnameVerifier());
        builder.dns(new DnsImpl());
        boolean hasHttpDnsInterceptor = false;
        for (Interceptor interceptor : builder.interceptors()) {
          if (interceptor instanceof HttpDnsInterceptor) {
            hasHttpDnsInterceptor = true;
            break;
          }
        }
        if (!hasHttpDnsInterceptor) {
          builder.addInterceptor(new HttpDnsInterceptor());
        }
      }
      HttpDnsHeaders.sharedClient = builder.build();
    }
    // Same as HttpDNS.updateServerConfig() with its default of not changing the URL.
    DnsManager.getServerConfig().updateConfig(false);
    if (traceable) {
      Tracer.end("run", "com/dalveren/httpdns/dns/DefaultConfig$requestConfig$1", "runnable");
    }
  }
}
