// Stand-in for Firebase Performance (com.google.firebase.perf.network.FirebasePerfUrlConnection):
// hands the connection back as it is; no metrics are collected here.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static Object getContent(URL url) throws IOException {
        return url.getContent();
    }

    public static Object getContent(URL url, Class[] types) throws IOException {
        return url.getContent(types);
    }
}
