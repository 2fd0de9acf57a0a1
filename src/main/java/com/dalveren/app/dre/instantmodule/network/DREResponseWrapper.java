/*
 * Carries one network request's id and reports its lifecycle to scripts by calling the same event
 * emitter function with an event name and a map tagged with that id. Ids come from a counter
 * shared by all wrappers, so each wrapper gets a distinct id until the int wraps. The start
 * callback runs on the supplied executor, the response event also records time elapsed since
 * construction, and readWithProgress turns a response body into a series of incremental data
 * events.
 */
package com.dalveren.app.dre.instantmodule.network;

import android.os.Looper;
import android.os.SystemClock;

import com.facebook.react.common.StandardCharsets;
import com.facebook.react.modules.network.ProgressListener;
import com.facebook.react.modules.network.ProgressRequestBody;
import com.facebook.react.modules.network.ProgressResponseBody;
import com.facebook.react.modules.network.ProgressiveStringDecoder;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.monitor.trace.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class DREResponseWrapper {
  /**
   * 100 * 1000 * 1000 ns is 100 ms; shouldDispatch compares against this.
   */
  private long CHUNK_TIMEOUT_NS = 100 * 1000 * 1000; // 100ms

  /**
   * getAndIncrement hands out 0 to the first wrapper, then 1, 2 and so on.
   */
  private static AtomicInteger requestIdGen = new AtomicInteger();

  private InstantModuleContext moduleContext;
  private int requestId;
  private Executor jsExecutor;
  private final long startTime;

  public DREResponseWrapper(InstantModuleContext moduleContext, Executor jsExecutor) {
    this.moduleContext = moduleContext;
    this.requestId = requestIdGen.getAndIncrement();
    this.jsExecutor = jsExecutor;
    // Uptime is the base for the total cost tracked in onResponseReceived.
    startTime = SystemClock.uptimeMillis();
  }

  public void onDataReceived(String data) {
    final DREMap responseObj = new DREMap();
    responseObj.put("response", data);
    responseObj.put("requestId", this.requestId);

    moduleContext.callJsFunction("DREEventEmitter", "emit", "didReceiveNetworkData", responseObj);
  }

  public void onIncrementalDataReceived(String responseText, long downloadLength, long length) {
    final DREMap responseObj = new DREMap();
    responseObj.put("responseText", responseText);
    responseObj.put("progress", downloadLength);
    responseObj.put("total", length);
    responseObj.put("requestId", this.requestId);

    moduleContext.callJsFunction(
        "DREEventEmitter", "emit", "didReceiveNetworkIncrementalData", responseObj);
  }

  public void onRequestError(String errorInfo, Throwable throwable) {
    final DREMap error = new DREMap();
    error.put("error", errorInfo);
    error.put("requestId", this.requestId);

    // The exact class is compared, so a subclass of SocketTimeoutException does not set the flag;
    // without a timeout the key is absent rather than false.
    if (throwable != null && throwable.getClass() == SocketTimeoutException.class) {
      error.putBoolean("timeOutError", true);
    }

    moduleContext.callJsFunction(
        "DREEventEmitter", "emit", "didCompleteNetworkResponse", error);
  }

  public void onRequestSuccess() {
    final DREMap result = new DREMap();
    result.put("requestId", this.requestId);

    moduleContext.callJsFunction(
        "DREEventEmitter", "emit", "didCompleteNetworkResponse", result);
  }

  public void onRequestStart(final JSCCallback curCallback) {
    // A null callback skips the start notification entirely.
    if (curCallback != null) {
      ExecutorProxy.executeOn(new Runnable() {
        @Override
        public void run() {
          // trace only when running on the main thread
          boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
          if (onMainThread) {
            // Tracing runs only when the executor happens to run this on the main thread; the
            // begin and end calls are paired on the same condition.
            Tracer.begin("run", "com/dalveren/app/dre/instantmodule/network/DREResponseWrapper$1", "runnable");
          }
          curCallback.call(requestId);
          // The callback is released right after its single call, so it must not be invoked again.
          curCallback.release();
          if (onMainThread) {
            Tracer.end("run", "com/dalveren/app/dre/instantmodule/network/DREResponseWrapper$1", "runnable");
          }
        }
      }, jsExecutor);
    }
  }

  public void onResponseReceived(int status, DREMap headers, String url, long readTime) {
    // E.g. built at uptime 1000 ms and answered at 1250 ms, 250 ms is tracked for the URL.
    long allTime = SystemClock.uptimeMillis() - startTime;
    LCPPerfTrackerUtils.INSTANCE.trackNetworkCosts(url, allTime);
    final DREMap responseArgs = new DREMap();
    responseArgs.put("status", status);
    responseArgs.put("responseHeaders", headers);
    responseArgs.put("responseURL", url);
    responseArgs.put("requestId", requestId);

    moduleContext.callJsFunction(
        "DREEventEmitter", "emit", "didReceiveNetworkResponse", responseArgs);
  }

  public boolean shouldDispatch(Long currentTimeNs, Long lastUpdateNs) {
    // Strictly greater: with last at 0 ns, 150,000,000 ns dispatches but exactly 100,000,000 ns
    // does not; a null argument would fail on unboxing.
    return lastUpdateNs + CHUNK_TIMEOUT_NS < currentTimeNs;
  }

  public void readWithProgress(ResponseBody body) {
    // Both stay -1 when body is not a ProgressResponseBody. The length is read once before the
    // loop; the bytes read so far are refreshed for every incremental event.
    long totalBytesRead = -1;
    long contentLength = -1;
    ProgressResponseBody progressResponseBody = null;
    try {
      // A body that is not a ProgressResponseBody fails this cast and leaves both counters at -1.
      progressResponseBody = (ProgressResponseBody) body;
      totalBytesRead = progressResponseBody.totalBytesRead();
      contentLength = progressResponseBody.contentLength();
    } catch (ClassCastException e) {
      // ignore
    }

    // UTF-8 is used when there is no content type or it names no charset.
    Charset charset =
        body.contentType() == null ? StandardCharsets.UTF_8 :
            body.contentType().charset(StandardCharsets.UTF_8);
    // The progressive decoder holds back incomplete multi-byte sequences until the next chunk, so
    // characters split across reads decode correctly.
    ProgressiveStringDecoder streamDecoder = new ProgressiveStringDecoder(charset);

    InputStream inputStream = body.byteStream();
    try {
      try {
        byte[] buffer = new byte[8192];
        int read;
        // Reads up to 8192 bytes at a time; each read emits one incremental event.
        while ((read = inputStream.read(buffer)) != -1) {
          String data = streamDecoder.decodeNext(buffer, read);
          if (progressResponseBody != null) {
            totalBytesRead = progressResponseBody.totalBytesRead();
          }
          // For a plain body, progress and total are both sent as -1.
          onIncrementalDataReceived(data, totalBytesRead, contentLength);
        }
      } catch (Exception e) {
        // A read failure is reported and swallowed, and no error event is emitted from here.
        LuBanMgr.getInstance().reportException(e);
      }

    } finally {
      try {
        // The stream is closed whether reading ends normally or fails.
        inputStream.close();
      } catch (IOException e) {
        LuBanMgr.getInstance().reportException(e);
      }
    }
  }

  public static ProgressRequestBody createProgressRequest(RequestBody requestBody,
      ProgressListener listener) {
    return new ProgressRequestBody(requestBody, listener);
  }


  public RequestBody wrapRequestBodyWithProgressEmitter(RequestBody requestBody) {
    // A missing body stays missing, so callers get null back for null input.
    if (requestBody == null) {
      return null;
    }
    return createProgressRequest(requestBody, new ProgressListener() {
      // Starts at the listener's creation time, so the first update also waits for the 100 ms
      // window.
      public long last = System.nanoTime();

      @Override
      public void onProgress(long bytesWritten, long contentLength, boolean done) {
        long now = System.nanoTime();
        // The final update always passes; other updates pass only after the window has elapsed
        // since the last one that passed.
        if (!done && !shouldDispatch(now, last)) {
          return;
        }
        last = now;
      }
    });
  }

  public int getRequestId() {
    return requestId;
  }
}
