package com.dalveren.web.sdk.bridge.protocol.navigation;

/**
 * The page's popWebView call: the result handed back (JSON text) and how many pages to pop.
 */
public final class PopWebViewRequest {
    private String data;
    private int count;

    public String getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
