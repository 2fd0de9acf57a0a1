/*
 * Contract for a request that takes a progress listener, runs with a callback or returns its
 * response directly, and can be cancelled.
 */
package com.dalveren.shpssdk.net.request;

import com.dalveren.shpssdk.net.HttpResponse2;

import java.io.IOException;

public interface Request2 {
  Request2 setProgressListener(ProgressListener2 listener);

  void execute(ResponseCallback2 callback);

  HttpResponse2 getResponse() throws IOException;

  void cancel();
}
