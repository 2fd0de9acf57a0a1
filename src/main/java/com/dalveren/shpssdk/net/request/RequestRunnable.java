/*
 * Binds one endpoint to a connection object chosen from its URL, and runs it either as a Runnable
 * that reports to the callback or directly through fetchResponse.
 */
package com.dalveren.shpssdk.net.request;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.net.ssl.BaseConnection;
import com.dalveren.shpssdk.net.ssl.HttpConnection;
import com.dalveren.shpssdk.net.ssl.HttpsConnection;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.network.api.Endpoint2;

import java.io.IOException;

public class RequestRunnable implements Runnable {

  private final Endpoint2 requestInfo;
  private final BaseConnection executor;
  private final ResponseCallback2 callback;

  public RequestRunnable(NetworkManager context, Endpoint2 reqInfo,
      ResponseCallback2 callback,
      ProgressListener2 listener) {
    this.callback = callback;
    this.requestInfo = reqInfo;

    // The URL must be non-null; when it starts with the prefix returned by StringDecoder.decode an
    // HttpsConnection is built, otherwise an HttpConnection, and the listener goes to either one.
    String url = reqInfo.getUrl();
    if (url.startsWith(StringDecoder.decode("1D03010606", "uwuvuvuuu"))) {
      executor = new HttpsConnection(context, requestInfo, listener);
    } else {
      executor = new HttpConnection(context, requestInfo, listener);
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Two runnables are equal when their endpoint URLs match ignoring case, whatever else differs;
    // any other object falls back to identity.
    if (obj != null && obj instanceof RequestRunnable) {
      RequestRunnable objRunnable = (RequestRunnable) obj;
      Endpoint2 objRequestInfo = objRunnable.getRequestInfo();
      //noinspection RedundantIfStatement
      if (requestInfo.getUrl().equalsIgnoreCase(objRequestInfo.getUrl())) {
        return true;
      }
      return false;
    }
    return super.equals(obj);
  }

  @Override
  public void run() {
    // Tracing runs only on the main thread, and the end call is made under the same flag so begin
    // and end stay paired.
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) Tracer.begin("run", "com/dalveren/shpssdk/vuvuwvwwu/vvwvwuvvv/uuvwuuwvv/wvuwuvuvu", "runnable");

    executor.execute(callback);

    if (isMainThread) Tracer.end("run", "com/dalveren/shpssdk/vuvuwvwwu/vvwvwuvvv/uuvwuuwvv/wvuwuvuvu", "runnable");
  }

  public BaseConnection getExecutor() {
    return executor;
  }

  public Endpoint2 getRequestInfo() {
    return requestInfo;
  }

  public HttpResponse2 fetchResponse() throws IOException {
    // Connects before reading the response; this blocks the calling thread and lets any
    // IOException propagate to the caller.
    executor.connect();
    return executor.getResponse();
  }
}
