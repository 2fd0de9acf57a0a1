/*
 * Forwards each HTTP update notice from OkHttp to the non-fatal report for plain-HTTP requests,
 * with OkHttp as the source.
 */
package com.dalveren.app.network.util;

import okhttp3.HttpUpdateListener;

public final class HttpDnsUpdateListener implements HttpUpdateListener {
    @Override
    public final void onHttpUpdate(String str) {
        ForceHttpsHostsLoader.reportUnexpectedHttp("OkHttp", str);
    }
}
