/*
 * Carries a callback id and a target for replying to a page. The web-view constructor sets kind 0,
 * and sendResult forwards JSON to that view. The no-argument constructor sets kind 1 with empty
 * strings, which changes only toString.
 */
package com.dalveren.app.web.bridge;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.webview.WebViewActivity;

import text.BundleHelper;

import unnamed.Invoker;

public final class PendingResponse {
    public String callbackId;
    public Object target;
    public final int kind;

    public PendingResponse(WebViewActivity webView, String callbackId) {
        kind = 0;
        this.callbackId = callbackId;
        this.target = webView;
    }

    public void sendResult(JsonObject jsonObject) {
        // A null or empty callback id or a null payload drops the reply silently; this also keeps
        // kind-1 instances, whose callbackId is "", from reaching the cast below.
        if (TextUtils.isEmpty(callbackId) || jsonObject == null) {
            return;
        }
        WebViewActivity webView = (WebViewActivity) target;
        if (webView != null) {
            ((WebViewActivity) target).sendResponse(jsonObject, callbackId);
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 1: {
                final StringBuilder builder = Invoker.toStringBuilder("FileInfo{file_name='");
                BundleHelper.appendSeparated(builder, callbackId, '\'', ", file_id='");
                StringBuilder sb = builder.append((String) target);
                sb.append('\'');
                sb.append('}');
                return sb.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public PendingResponse() {
        kind = 1;
        callbackId = "";
        target = "";
    }
}
