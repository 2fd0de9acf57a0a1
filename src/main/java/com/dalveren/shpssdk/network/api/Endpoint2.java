package com.dalveren.shpssdk.network.api;

import com.dalveren.shpssdk.network.http.body.HttpBody;
import com.dalveren.shpssdk.net.ssl.BaseConnection;

/**
 * One request of the shpssdk network layer: where it goes, how, with which parameters and body,
 * and how long the connection waits. Built with {@link RequestBuilder}.
 */
public final class Endpoint2 {

    private static final int DEFAULT_TIMEOUT = 10000;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String DEFAULT_CONTENT_TYPE = "text/plain";

    private final String url;
    private final BaseConnection.Method method;
    private final Params2.ParamsMap params;
    private final HttpBody reportWriter;
    private final int timeout;
    private final String charset;
    private final String contentType;
    private final boolean checksHostname;

    private Endpoint2(RequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.params = builder.params;
        this.reportWriter = builder.reportWriter;
        this.timeout = builder.timeout;
        this.charset = builder.charset;
        this.contentType = builder.contentType;
        this.checksHostname = builder.checksHostname;
    }

    public String getUrl() {
        return url;
    }

    public BaseConnection.Method getMethod() {
        return method;
    }

    /** Never null; empty when no parameters were given. */
    public Params2.ParamsMap getParams() {
        return params;
    }

    /** The body writer, or null for a request without a body. */
    public HttpBody getReportWriter() {
        return reportWriter;
    }

    /** Connect and read timeout, in milliseconds. */
    public int getTimeout() {
        return timeout;
    }

    /** The charset the request announces and the response is decoded with. */
    public String getCharset() {
        return charset;
    }

    /** The content type of the body. */
    public String getContentType() {
        return contentType;
    }

    /** Whether an HTTPS connection checks the host name with the platform's verifier. */
    public boolean checksHostname() {
        return checksHostname;
    }

    public static final class RequestBuilder {
        private String url;
        private BaseConnection.Method method = BaseConnection.Method.GET;
        private Params2.ParamsMap params = new Params2.ParamsMap();
        private HttpBody reportWriter;
        private int timeout = DEFAULT_TIMEOUT;
        private String charset = DEFAULT_CHARSET;
        private String contentType = DEFAULT_CONTENT_TYPE;
        private boolean checksHostname = true;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder method(BaseConnection.Method method) {
            this.method = method;
            return this;
        }

        /** A null map leaves the parameters empty. */
        public RequestBuilder params(Params2.ParamsMap params) {
            this.params = params == null ? new Params2.ParamsMap() : params;
            return this;
        }

        public RequestBuilder reportWriter(HttpBody reportWriter) {
            this.reportWriter = reportWriter;
            return this;
        }

        /** A value below 1 keeps the current timeout. */
        public RequestBuilder timeout(int timeout) {
            if (timeout > 0) {
                this.timeout = timeout;
            }
            return this;
        }

        public RequestBuilder charset(String charset) {
            this.charset = charset;
            return this;
        }

        public RequestBuilder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public RequestBuilder checksHostname(boolean checksHostname) {
            this.checksHostname = checksHostname;
            return this;
        }

        public Endpoint2 build() {
            return new Endpoint2(this);
        }
    }
}
