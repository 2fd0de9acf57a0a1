/*
 * Adapts the AWS SDK HttpClient interface to OkHttp so S3 transfers run through a caller-supplied
 * OkHttpClient. execute copies the AWS request's URL, headers and body into an OkHttp request,
 * enqueues it with a ResponseCallback2, and blocks the calling thread on a private lock until a
 * response or an error is stored. A response is converted by toHttpResponse. When abTestGroup is
 * 1, a failure or a non-2xx response instead resends the same request once through UrlHttpClient.
 */
package com.dalveren.mms.mmsgenericuploader.okhttp;

import androidx.annotation.NonNull;

import com.amazonaws.AbortedException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.http.HttpClient;
import com.amazonaws.http.HttpRequest;
import com.amazonaws.http.HttpResponse;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class S3OkHttpClient extends RequestReporter implements HttpClient {

  public OkHttpClient okHttpClient;
  /**
   * Only the value 1 changes behaviour, by enabling the UrlHttpClient retry in execute.
   */
  public int abTestGroup = 0;

  public S3OkHttpClient(@NonNull OkHttpClient client, UploadManager.UploadCallback callback) {
    listener = callback;
    requestType = RequestType.File_Transfer_Request;
    this.okHttpClient = client;
  }

  @Override
  public synchronized void shutdown() {}

  @Override
  public HttpResponse execute(final HttpRequest httpRequest) throws IOException {

    logger.log(
        "debug",
        "MMSGU_S3OkHttpClient",
        "S3OkHttpClient",
        "execute",
        "url:" + httpRequest.getUri().toString() + " async upload start",
        Thread.currentThread().getName());

    long startTime = System.currentTimeMillis();
    final Object lock = new Object();

    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(httpRequest.getUri().toString());

    // Headers with a null key or value are dropped because OkHttp's addHeader rejects nulls.
    for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
      String key = header.getKey();
      String value = header.getValue();
      if (key != null && value != null) {
        requestBuilder.addHeader(key, value);
      }
    }

    // Content-Type is passed on separately so StreamRequestBody reports it as the body's media
    // type. The declared length comes from the AWS request.
    requestBuilder.method(
        httpRequest.getMethod(),
        new StreamRequestBody(
            httpRequest.getContent(),
            httpRequest.getHeaders().get("Content-Type"),
            httpRequest.getContentLength()));

    final Request okHttpRequest = requestBuilder.build();

    final Call call = this.okHttpClient.newCall(okHttpRequest);
    final Response[] responses = new Response[] {null};
    final Throwable[] errors = new Throwable[] {null};
    call.enqueue(new ResponseCallback2(errors, lock, responses));
    synchronized (lock) {
      try {
        // the callback may already have finished before this thread starts waiting
        while (responses[0] == null && errors[0] == null) {
          lock.wait();
        }
      } catch (InterruptedException e) {
        call.cancel();
        throw new AbortedException();
      }

      long endTime = System.currentTimeMillis();
      Response response = responses[0];
      // Outside group 1 any response is returned, error statuses included; in group 1 only a 2xx
      // response is.
      if (response != null && (abTestGroup != 1 || response.isSuccessful())) {
        Protocol protocol = response.protocol();
        logger.log(
            "debug",
            "MMSGU_S3OkHttpClient",
            "S3OkHttpClient",
            "execute",
            "url:"
                + httpRequest.getUri().toString()
                + "\uff0cprotocol:"
                + protocol
                + ", cost(ms)="
                + (endTime - startTime),
            Thread.currentThread().getName());

        return toHttpResponse(response);
      }
      // A rejected response is closed so its connection is released before the retry.
      if (response != null) {
        response.close();
      }
    }
    if (abTestGroup != 1) {
      Throwable throwable = errors[0];
      if (throwable != null) {
        // The cast holds because ResponseCallback2 stores only the IOException passed to
        // onFailure.
        throw (IOException) throwable;
      }
      throw new RuntimeException();
    }
    logger.log(
        "debug",
        "MMSGU_S3OkHttpClient",
        "S3OkHttpClient",
        "execute",
        "abtest = 1, happen exception use urlHttpClient try again!",
        Thread.currentThread().getName());

    // The retry client keeps abTestGroup 0, so its failures are rethrown rather than sent back to
    // OkHttp.
    ClientConfiguration clientConfiguration = new ClientConfiguration();
    clientConfiguration.setConnectionTimeout(30000);
    clientConfiguration.setMaxErrorRetry(2);
    clientConfiguration.setSocketTimeout(60000);

    UrlHttpClient httpClient = new UrlHttpClient(clientConfiguration);
    return httpClient.execute(httpRequest);
  }

  /**
   * Headers.get returns the last value for a name, so a repeated header keeps one value. The body
   * stream is passed on unread and not closed, so whoever consumes the HttpResponse must close it.
   */
  public static HttpResponse toHttpResponse(@NonNull Response okHttpResponse) {
    HttpResponse.Builder responseBuilder =
        new HttpResponse.Builder()
            .statusCode(okHttpResponse.code())
            .statusText(okHttpResponse.message());

    for (String header : okHttpResponse.headers().names()) {
      String value = okHttpResponse.headers().get(header);
      responseBuilder.header(header, value);
    }

    responseBuilder.content(okHttpResponse.body().byteStream());
    return responseBuilder.build();
  }

  /**
   * Its interceptor catches RuntimeException and Error thrown further down the chain and rethrows
   * them wrapped in this IOException subclass, so they take the same path as network failures.
   */
  public static final class WrappedRuntimeException extends IOException {
    // Rethrows unchecked failures from the chain as IOException
    public static final Interceptor interceptor =
        new Interceptor() {
          @Override
          public Response intercept(Chain chain) throws IOException {
            try {
              return chain.proceed(chain.request());
            } catch (RuntimeException | Error e) {
              throw new WrappedRuntimeException(e);
            }
          }
        };

    public WrappedRuntimeException(Throwable e) {
      super(e);
    }
  }
}
