package com.dalveren.sz.loguploader.net;

import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client the log uploader sends its requests with. LogUploaderEntry sets the client
 * from its parameters; until then, or when none was given, a plain client is made once and kept.
 */
public final class HttpClientHolder {
    public volatile OkHttpClient client;

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
