// Stand-in for Cronet's internal org.chromium.net.impl.CronetUrlRequest (the native request of the
// app's Cronet build; not served below 141). It keeps the request headers, the connect timeout and
// whether the request went out; a request that runs extends it.
package org.chromium.net.impl;

import org.chromium.net.ExperimentalUrlRequest;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CronetUrlRequest extends ExperimentalUrlRequest {

    private final List<Map.Entry<String, String>> requestHeaders = new ArrayList<>();
    private long connectTimeoutMillis = -1L;
    private volatile boolean requestSent;

    public synchronized void addRequestHeader(String name, String value) {
        requestHeaders.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    public synchronized List<Map.Entry<String, String>> getRequestHeadersList() {
        return new ArrayList<>(requestHeaders);
    }

    public synchronized void setConnectTimeoutMilliSeconds(long millis) {
        connectTimeoutMillis = millis;
    }

    public synchronized long getConnectTimeoutMilliSeconds() {
        return connectTimeoutMillis;
    }

    /** Called by the running request once its first bytes went to the server. */
    protected void markRequestSent() {
        requestSent = true;
    }

    public boolean hasSendRequest() {
        return requestSent;
    }
}
