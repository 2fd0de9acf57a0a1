package com.dalveren.sz.mmsplayer.network.interceptor;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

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
    // Runs as a network interceptor, where the chain already has its connection. OkHttp 4 keeps
    // the limit in RealConnection's private allocationLimit, so it is set there by reflection.
    RealConnection connection = (RealConnection) chain.connection();
    // The limit caps streams sharing this connection. With 1, further parallel requests open new
    // connections. It is reapplied on every request.
    if (connection.isMultiplexed$okhttp()) {
      // 控制h2打开的时候的allocationLimit
      try {
        Field limitField = RealConnection.class.getDeclaredField("allocationLimit");
        limitField.setAccessible(true);
        limitField.setInt(connection, allocationLimit);
      } catch (ReflectiveOperationException e) {
        MmsLogger.logWithTag(TAG, "allocationLimit not set: " + e);
      }
    }

    int count = connection.getCalls().size();

    // Passes the request on unchanged, so only the limit is altered.
    return chain.proceed(chain.request());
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
