/*
 * Wraps one endpoint call so it can run either asynchronously, handed to the NetworkManager's
 * dispatcher with a callback, or synchronously through getResponse on the calling thread. Both
 * paths go through the RequestRunnable kept in a field, and cancel reaches that runnable to
 * disconnect its connection.
 */
package com.dalveren.shpssdk.net.request;

import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.network.api.Endpoint2;

import java.io.IOException;

public class HttpRequest2 implements Request2 {

  private final NetworkManager context;
  private final Endpoint2 requestInfo;
  private ProgressListener2 progressListener;
  private RequestRunnable runnable;

  public HttpRequest2(NetworkManager context, Endpoint2 requestInfo) {
    this.context = context;
    this.requestInfo = requestInfo;
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj);
  }

  @Override
  public Request2 setProgressListener(ProgressListener2 listener) {
    // Only runnables built after this call pick up the listener.
    progressListener = listener;
    return this;
  }

  @Override
  public void execute(ResponseCallback2 callback) {
    // A new runnable is built for each call, so it carries this call's callback and the current
    // progress listener.
    runnable = new RequestRunnable(this.context, this.requestInfo, callback, this.progressListener);
    this.context.getDispatcher().execute(runnable);
  }

  @Override
  public HttpResponse2 getResponse() throws IOException {
    // Reuses the runnable left by an earlier execute or getResponse; a fresh one gets a null
    // callback because the response is returned directly here.
    if (runnable == null) {
      runnable = new RequestRunnable(this.context, this.requestInfo, null, this.progressListener);
    }
    return runnable.fetchResponse();
  }

  @Override
  public void cancel() {
    if (runnable != null) {
      runnable.getExecutor().disconnect();
    }
  }
}
