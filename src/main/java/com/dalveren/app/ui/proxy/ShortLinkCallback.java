/*
 * Receives the outcome of resolving a short link and sends the user on through the owning
 * ProxyActivity. If the resolved URL is null or the same as the original URI, it finishes the
 * deep-link trace and redirects using the original. Otherwise it updates the trace with the
 * captured start time and the full URL, then redirects there. The five fields are set once in the
 * constructor and only read in invoke.
 */
package com.dalveren.app.ui.proxy;

import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.deeplink.DeepLinkTraceData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.HttpUrl;

public final class ShortLinkCallback implements Function1<HttpUrl, Unit> {
    public final ProxyActivity activity;
    public final Uri uri;
    public final DeepLinkTraceData link;
    public final Intent intent;
    public final long startTime;

    @Override
    public final Unit invoke(HttpUrl httpUrl) {
        ProxyActivity activity = this.activity;
        Uri uri = this.uri;
        DeepLinkTraceData link = this.link;
        Intent intent = this.intent;
        long startTime = this.startTime;
        String str = ProxyActivity.pendingRedirect;
        activity.getClass();
        SpLoggerHelper.INSTANCE.logInfo("handleRedirection resolveShortLink ,fullUrl=" + httpUrl);
        // Equal strings count as unresolved, so a URI that comes back unchanged takes the same
        // path as a failed lookup.
        if (httpUrl == null || httpUrl.toString().equals(uri.toString())) {
            activity.deepLinkProcessor.finishTrace();
            String uriString = uri.toString();
            // The trace's processed URI is used when a trace exists, and the raw URI string when
            // it does not. This branch passes false, while the resolved branch passes true.
            activity.redirectToTarget(intent, link != null ? link.processedUri.toString() : uriString, uri, false);
        } else {
            String fullUrl = httpUrl.toString();
            // updateTrace may return null, and then the unprocessed full URL is used as the
            // target.
            DeepLinkTraceData resolvedLink = activity.deepLinkProcessor.updateTrace(startTime, fullUrl);
            activity.redirectToTarget(intent, resolvedLink != null ? resolvedLink.processedUri.toString() : fullUrl, uri, true);
        }
        return Unit.INSTANCE;
    }

    public ShortLinkCallback(ProxyActivity activity, Uri uri, DeepLinkTraceData link, Intent intent, long startTime) {
        this.activity = activity;
        this.uri = uri;
        this.link = link;
        this.intent = intent;
        this.startTime = startTime;
    }
}
