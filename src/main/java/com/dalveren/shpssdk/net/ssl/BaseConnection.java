package com.dalveren.shpssdk.net.ssl;

import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.net.request.ResponseCallback2;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.network.api.Endpoint2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One request over one URL connection. The subclasses set the connection up for their scheme;
 * this class opens it, sends the body, takes the response stream and hands the response over.
 */
public abstract class BaseConnection {

    /** The HTTP method; its name is what the connection sends. */
    public enum Method {
        GET,
        POST
    }

    protected final NetworkManager networkManager;
    protected final Endpoint2 endpoint;
    /** The body stream, set by writeRequestBody. */
    protected DataOutputStream output;
    /** The response body stream, set by connect. */
    protected InputStream responseMessage;

    protected BaseConnection(NetworkManager networkManager, Endpoint2 endpoint) {
        this.networkManager = networkManager;
        this.endpoint = endpoint;
    }

    public abstract void onRequestStart();

    public abstract void writeRequestBody() throws IOException;

    public abstract void onRequestEnd();

    public abstract void initConnection(URLConnection connection, String method) throws ProtocolException;

    public abstract void disconnect();

    public abstract void flushRequest() throws IOException;

    public abstract void closeOutputStream();

    public abstract void finishResponse();

    public abstract HttpResponse2 getResponse() throws IOException;

    public abstract void getResponseAsync(ResponseCallback2 callback) throws IOException;

    /** The content type header value: the body's type with the request's charset. */
    protected String toHeaderValue(String contentType) {
        return contentType + "; charset=" + endpoint.getCharset();
    }

    /**
     * Opens the connection through the manager's proxy, sends the body of a POST and takes the
     * response stream (the error stream for an HTTP error status). getResponse may run after it.
     */
    public void connect() throws IOException {
        URL url = new URL(buildUrl());
        Proxy proxy = networkManager.getProxy();
        URLConnection connection = proxy == null ? url.openConnection() : url.openConnection(proxy);
        initConnection(connection, endpoint.getMethod().name());
        onRequestStart();
        if (endpoint.getMethod() == Method.POST) {
            flushRequest();
        }
        onRequestEnd();
        if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
            responseMessage = ((HttpURLConnection) connection).getErrorStream();
        } else {
            responseMessage = connection.getInputStream();
        }
    }

    /**
     * Runs the whole request and reports to the callback, which may be null. The streams are
     * closed and the connection dropped afterwards, so the callback reads the body while it runs.
     */
    public void execute(ResponseCallback2 callback) {
        try {
            connect();
            if (callback != null) {
                getResponseAsync(callback);
            }
            finishResponse();
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            }
        } finally {
            closeOutputStream();
            disconnect();
        }
    }

    /** The endpoint's URL with its parameters appended as the query, URL-encoded. */
    private String buildUrl() throws UnsupportedEncodingException {
        String url = endpoint.getUrl();
        if (endpoint.getParams().isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : endpoint.getParams().entrySet()) {
            builder.append(separator)
                    .append(URLEncoder.encode(entry.getKey(), endpoint.getCharset()))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), endpoint.getCharset()));
            separator = '&';
        }
        return builder.toString();
    }
}
