package com.dalveren.sz.mmsplayer.network.interceptor;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http.RealInterceptorChain;

/**
 * MmsPlayer network interceptor to control the multiplex on http 2
 */
public final class MmsNetworkInterceptor implements Interceptor {

  public final int allocationLimit;

  public MmsNetworkInterceptor(int allocationLimit) {
    this.allocationLimit = allocationLimit;
    MmsLogger.logWithTag(TAG, "init, this = " + this);
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Relies on OkHttp 3 internals. It must run as a network interceptor, where the chain's
    // allocation already has a connection.
    RealInterceptorChain realChain = (RealInterceptorChain) chain;
    // The limit caps streams sharing this connection. With 1, further parallel requests open new
    // connections. It is reapplied on every request.
    if (realChain.streamAllocation().connection().isMultiplexed()) {
      // 控制h2打开的时候的allocationLimit
      realChain.streamAllocation().connection().allocationLimit = allocationLimit;
    }

    int count = realChain.streamAllocation().connection().allocations.size();

    // Passes the existing allocation, stream and connection on unchanged, so only the limit is
    // altered.
    return realChain.proceed(realChain.request(), realChain.streamAllocation(),
        realChain.httpStream(), (RealConnection) realChain.connection());
  }

  private final static String TAG = "MMSNetworkInterceptor";

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("MMSNetworkInterceptor{");
    sb.append("allocationLimit=").append(allocationLimit);
    sb.append('}');
    return sb.toString();
  }
}
