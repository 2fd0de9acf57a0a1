/*
 * Runs AWS SDK requests over an HttpURLConnection wrapped by Firebase Performance Monitoring, as
 * the alternative to S3OkHttpClient. execute sets timeouts from the ClientConfiguration, then
 * calls applyHeaders, writeBody and readResponse in that order, because the method and headers
 * must be set before the body is written and the response is read. When abTestGroup is 3, an
 * exception or a non-2xx status makes execute rewind the body and resend through an OkHttp client
 * chosen by bizId; in any other group the first result or exception goes to the caller.
 */
package com.dalveren.mms.mmsgenericuploader.okhttp;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.http.HttpClient;
import com.amazonaws.http.HttpRequest;
import com.amazonaws.http.HttpResponse;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;

public final class UrlHttpClient implements HttpClient {
  public final ClientConfiguration clientConfiguration;
  /**
   * Chooses the OkHttp client for the group 3 retry and defaults to 0.
   */
  public int bizId;
  public int abTestGroup;

  public UrlHttpClient(ClientConfiguration clientConfiguration) {
    this.clientConfiguration = clientConfiguration;
  }

  @Override
  public void shutdown() {}

  @Override
  public HttpResponse execute(HttpRequest request) throws IOException {
    logDebug("use MMSUrlHttpClient");
    try {
      HttpURLConnection connection =
          (HttpURLConnection)
              FirebasePerfUrlConnection.instrument(request.getUri().toURL().openConnection());
      connection.setConnectTimeout(clientConfiguration.getConnectionTimeout());
      connection.setReadTimeout(clientConfiguration.getSocketTimeout());

      // Redirects are not followed and caching is off, so the caller sees each raw response.
      connection.setInstanceFollowRedirects(false);
      connection.setUseCaches(false);

      if (request.isStreaming()) {
        connection.setChunkedStreamingMode(0);
      }

      if (connection instanceof HttpsURLConnection) {
        HttpsURLConnection secureConn = (HttpsURLConnection) connection;
      }

      applyHeaders(request, connection);

      writeBody(request, connection);

      HttpResponse middleResponse = readResponse(request, connection);
      if (abTestGroup != 3) {
        return middleResponse;
      } else {
        // A rejected response has its stream closed and its connection dropped before control
        // falls through to the retry.
        int responseCode = middleResponse.getStatusCode();
        if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < 300) {
          return middleResponse;
        }
        InputStream content = middleResponse.getContent();
        if (content != null) {
          content.close();
        }
        connection.disconnect();
      }
    } catch (Exception e) {
      logDebug("mABTest=" + abTestGroup);
      // In group 3 the exception is dropped and the OkHttp retry below runs instead.
      if (abTestGroup == 3) {
        // only for abtest
      } else {
        throw e;
      }
    }

    logDebug("abTest = 3 and happen error, use okhttp try again!");
    // Rewinds the body that writeBody consumed so the retry sends it from the start.
    request.getContent().reset();

    OkHttpClient okHttpClient =
        OkHttpCreator.getInstance()
            .getOkHttpClient(bizId, RequestReporter.RequestType.File_Transfer_Request);
    // The retry client has no callback and keeps abTestGroup 0, so it does not fall back to this
    // class again.
    S3OkHttpClient s3OkHttpClient = new S3OkHttpClient(okHttpClient, null);
    return s3OkHttpClient.execute(request);
  }

  public HttpResponse readResponse(HttpRequest request, HttpURLConnection connection)
      throws IOException {
    // Either call sends the request if it has not gone out yet. A 4xx or 5xx status exposes its
    // body through getErrorStream.
    String statusMessage = connection.getResponseMessage();
    int statusCode = connection.getResponseCode();

    InputStream errorStream = connection.getErrorStream();

    // HEAD responses have no body, so no input stream is opened for them. A failing getInputStream
    // leaves the content null.
    if (errorStream == null && !"HEAD".equals(request.getMethod())) {
      try {
        errorStream = connection.getInputStream();
      } catch (IOException ignored) {
      }
    }
    HttpResponse.Builder builder =
        new HttpResponse.Builder()
            .statusCode(statusCode)
            .statusText(statusMessage)
            .content(errorStream);
    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
      // The status line comes under a null key and is skipped. For other names only the first
      // value is kept.
      if (header.getKey() == null) {
        continue;
      }

      String key = header.getKey();

      String value = header.getValue().get(0);
      builder.header(key, value);
    }

    return builder.build();
  }

  public static void applyHeaders(HttpRequest request, HttpURLConnection connection)
      throws ProtocolException {
    Map<String, String> hdrs = request.getHeaders();
    if (hdrs != null && !hdrs.isEmpty()) {
      for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
        String key = header.getKey();
        // Content-Length and Host are left for HttpURLConnection to set itself.
        if (!key.equals("Content-Length")) {
          if (!key.equals("Host")) {
            connection.setRequestProperty(key, header.getValue());
          }
        }
      }
    }
    connection.setRequestMethod(request.getMethod());
  }

  public static void writeBody(HttpRequest request, HttpURLConnection connection)
      throws IOException {
    // A body is sent only when content exists and the length is non-negative. Fixed-length mode is
    // used unless the request streams.
    if (request.getContent() != null && request.getContentLength() >= 0L) {
      connection.setDoOutput(true);

      if (!request.isStreaming()) {
        connection.setFixedLengthStreamingMode((int) request.getContentLength());
      }

      OutputStream connectionStream = connection.getOutputStream();

      try {
        InputStream input = request.getContent();
        byte[] buffer = new byte[8192];
        int c;
        while ((c = input.read(buffer)) != -1) {
          connectionStream.write(buffer, 0, c);
        }

        connectionStream.flush();
      } catch (IOException e) {
        try {
          connectionStream.close();
        } catch (IOException ignored) {
        }
        connection.disconnect();
        throw e;
      }
      connectionStream.close();
    }
  }

  public void logDebug(String msg) {
    UploadLogger.getInstance()
        .log(
            "debug",
            "MMSGU_UrlHttpClient",
            "MMSGU_HClient",
            "log",
            msg,
            Thread.currentThread().getName());
  }
}
