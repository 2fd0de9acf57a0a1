package com.dalveren.leego.adapter.http;

/**
 * The answer to one request made through the host's HTTP adapter: the status code (0 when no
 * answer came) and the body text.
 */
public class HttpResponse {
    public int statusCode;
    public String data;

    public HttpResponse(int statusCode, String data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    /** A 2xx status. */
    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
