/*
 * Before passing a request on, it can point the request at a debug endpoint read from the
 * gateway.url system property. The original path, query and fragment are kept, and the original
 * host goes in a Host header. Nothing happens unless a LogSwitch was supplied and the request has
 * a URL. Any exception while rewriting is logged and swallowed, so the request still proceeds with
 * whatever changes were already made.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.LogSwitch;
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class DebugInterceptor implements GatewayInterceptor {

    /**
     * Records each debug endpoint a request was rewritten to. Duplicates collapse in the set, and
     * the synchronized wrapper lets calls on different threads add to it.
     */
    public final Set<String> visitedHosts = Collections.synchronizedSet(new HashSet<>());
    public final LogSwitch debugHelper;

    public DebugInterceptor(LogSwitch debugHelper) {
        this.debugHelper = debugHelper;
    }

    @NonNull
    @Override
    public final NetworkResponse intercept2(@NonNull RealNetworkInterceptorChain chain) throws IOException {
        final RequestConfig request = chain.request;
        // A null LogSwitch turns off both the rewrite and the reset below.
        if (debugHelper != null) {
            final String url = request.url;
            if (!LogHelper.isNullOrEmpty(url)) {
                try {
                    URI uri = new URI(url);
                    // host
                    String host = uri.getHost();
                    // The debug host: the setting gateway.url (scheme, host and port, e.g.
                    // http://127.0.0.1:8080) takes every gateway call in place of its host.
                    final String debugHost = System.getProperty("gateway.url", "");
                    if (!LogHelper.isNullOrEmpty(debugHost)) {
                        URI debugUri = new URI(debugHost);
                        // Set from the original URL before the URL is replaced, because the new
                        // URL's authority is the debug endpoint's.
                        request.putHeader("Host", host);
                        // Only the scheme and authority come from the debug URL. Path, query and
                        // fragment are appended from the original in raw, still-encoded form, each
                        // only when present.
                        URI changedEndpoint = new URI(debugUri.getScheme() + "://" + debugUri.getRawAuthority()
                                + (uri.getRawPath() != null ? uri.getRawPath() : "")
                                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "")
                                + (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : ""));
                        request.url = changedEndpoint.toString();
                        visitedHosts.add(debugHost);
                    }
                    // Runs for every request that has a URL, rewritten or not, unless an earlier
                    // step in this block threw.
                    debugHelper.reset();
                    final String featureTag = "";
                    if (!LogHelper.isNullOrEmpty(featureTag)) {
                        request.putHeader("A-Feature", featureTag);
                        request.putHeader("Cookie", "SPC_PFB_SHOPEEPAY_GATEWAY_TAG=" + ";");
                    }
                } catch (Throwable t) {
                    // A malformed URL or gateway.url value lands here. The request is still sent
                    // below, possibly with the Host header already set but the URL unchanged.
                    GatewayLogger.logException("DebugInterceptor", t);
                }
            }
        }
        return chain.proceed(request);
    }

}
