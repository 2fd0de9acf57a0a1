/*
 * Runs one request to an endpoint over a plain HttpURLConnection. initConnection casts the given
 * connection and applies the method, caching, endpoint timeouts, chunked streaming and fixed
 * request headers. flushRequest writes the body through writeRequestBody, and getResponse or
 * getResponseAsync then build an HttpResponse2 from the status code, headers, endpoint charset and
 * content length. The connection field is set only by initConnection, so it must run before the
 * write and response methods, which use it without a null check; only disconnect tolerates null.
 * The output and responseMessage fields come from BaseConnection and are released together by
 * closeOutputStream.
 */
package com.dalveren.shpssdk.net.ssl;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.net.request.ProgressListener2;
import com.dalveren.shpssdk.net.request.ResponseCallback2;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.network.http.body.HttpBody;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.network.api.Endpoint2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class HttpConnection extends BaseConnection {

    private HttpURLConnection connection;
    /**
     * Progress listener handed to the body writer; it stays null when the two-argument constructor
     * is used.
     */
    private ProgressListener2 body;

    public HttpConnection(NetworkManager networkManager, Endpoint2 endpoint) {
        super(networkManager, endpoint);
    }

    public HttpConnection(NetworkManager networkManager, Endpoint2 endpoint, ProgressListener2 body) {
        super(networkManager, endpoint);
        this.body = body;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void writeRequestBody() throws IOException {
        // Must precede getOutputStream, which throws ProtocolException when output is disabled;
        // the header below must also be set before that call connects.
        connection.setDoOutput(true);
        connection.setRequestProperty(StringDecoder.decode("3619190313190158210C0612", "uvwwvwuuu"),
                toHeaderValue(endpoint.getContentType()));
        // Kept in the inherited field so closeOutputStream can close it later.
        output = new DataOutputStream(connection.getOutputStream());
        HttpBody writer = endpoint.getReportWriter();
        // With no writer the stream is still opened, so the request is sent with an empty body.
        if (writer != null) {
            writer.setOutput(output);
            writer.writeWithListener(body);
        }
    }

    @Override
    public void onRequestEnd() {
    }

    @Override
    public void initConnection(URLConnection connection, String method) throws ProtocolException {
        // Throws ClassCastException if a non-HTTP URLConnection is passed in.
        this.connection = (HttpURLConnection) connection;
        // Set HTTP method
        this.connection.setRequestMethod(method);
        this.connection.setUseCaches(true);
        this.connection.setConnectTimeout(endpoint.getTimeout());
        this.connection.setReadTimeout(endpoint.getTimeout());
        // Streams the body in 1024-byte chunks, so the total length need not be known before
        // writing.
        this.connection.setChunkedStreamingMode(1024);
        this.connection.setRequestProperty(StringDecoder.decode("3414151005015A3B171B1003141210", "uwvuuuwwv"),
                StringDecoder.decode("0D1F5A363B", "wwwuuwvuu"));
        this.connection.setRequestProperty(StringDecoder.decode("341E1407061001", "wvuuuuuwv"),
                endpoint.getCharset());
        this.connection.setRequestProperty(StringDecoder.decode("3619191B1314021F191B", "uvwuvwvvv"),
                StringDecoder.decode("3E12120658371A1C0010", "uwwvuvvuv"));
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void flushRequest() throws IOException {
        // Writing the body is the whole flush step; closing the stream is left to
        // closeOutputStream.
        writeRequestBody();
    }

    @Override
    public void closeOutputStream() {
        // Releases the request stream and the inherited response message in one call.
        IoUtils.closeQuietly(output, responseMessage);
    }

    @Override
    public void finishResponse() {

    }

    @Override
    public HttpResponse2 getResponse() throws IOException {
        Map<String, List<String>> headers;
        try {
            // A Throwable here only leaves headers null, so a response can still be built.
            // getResponseCode below sits outside the try, so its IOException reaches the caller.
            headers = connection.getHeaderFields();
        } catch (Throwable e) {
            headers = null;
            printStackTraceSafely(e);
        }

        return new HttpResponse2(connection.getResponseCode(),
                responseMessage,
                headers,
                endpoint.getCharset(),
                connection.getContentLength());
    }

    @Override
    public void getResponseAsync(ResponseCallback2 callback) throws IOException {
        Map<String, List<String>> headers;
        try {
            headers = connection.getHeaderFields();
        } catch (Throwable e) {
            headers = null;
            printStackTraceSafely(e);
        }

        // The callback runs synchronously on the calling thread and only onSuccess is used; a
        // failure in getResponseCode throws to the caller instead of reaching the callback.
        callback.onSuccess(
                new HttpResponse2(connection.getResponseCode(),
                        responseMessage,
                        headers,
                        endpoint.getCharset(),
                        connection.getContentLength()));
    }

    // Stack traces are intentionally suppressed.
    public static void printStackTraceSafely(Throwable e) {
    }
}
