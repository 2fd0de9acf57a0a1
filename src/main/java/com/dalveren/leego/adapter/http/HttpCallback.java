package com.dalveren.leego.adapter.http;

/**
 * Told the answer to a request made through the host's HTTP adapter.
 */
public interface HttpCallback {
    void onResult(HttpResponse response);
}
