/*
 * Delivers JSON to the page inside a call to WebViewJavascriptBridge._handleMessageFromObjC,
 * guarded so nothing runs when the page lacks that object. send serializes a whole message and
 * respond wraps data with its callback id; both go through evaluate, which runs the script at once
 * on the main thread or posts an EvaluateJsRunnable otherwise.
 */
package com.dalveren.web.sdk.bridge.internal;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.dalveren.web.sdk.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class WebEventEmitter {

    public WeakReference<WebView> view;

    public void send(BridgeMessage message) {
        evaluate(GsonProvider.GSON.toJson(message));
    }

    public void respond(Object data, String callbackId) {
        // Data must serialize to a JSON object: getAsJsonObject throws for arrays or primitives,
        // and this line sits outside the try.
        JsonObject responseData = data != null
                ? GsonProvider.GSON.toJsonTree(data).getAsJsonObject()
                : new JsonObject();
        try {
            JsonObject response = new JsonObject();
            // A null or empty callbackId leaves out responseId.
            if (!TextUtils.isEmpty(callbackId)) {
                response.addProperty("responseId", callbackId);
            }

            response.add("responseData", responseData);

            evaluate(response.toString());
        } catch (Throwable e) {
        }
    }

    public final void evaluate(final String message) {
        try {
            // Backslashes are doubled before quotes are escaped because the text goes inside a
            // single-quoted JS string, e.g. a\b's becomes a\\b\'s; in the reverse order the
            // backslash added before each quote would be doubled too.
            String mMessage = message.replaceAll("\\\\", "\\\\\\\\").replace("'", "\\'");

            final String javascriptCommand =
                    String.format(
                            Locale.ENGLISH,
                            "if(typeof(WebViewJavascriptBridge) != 'undefined'){WebViewJavascriptBridge._handleMessageFromObjC('%s');}",
                            mMessage
                    );

            if (TextUtils.isEmpty(javascriptCommand)) {
                return;
            }

            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (view != null && view.get() != null) {
                    view.get().evaluateJavascript(javascriptCommand, null);
                }
            } else {
                ThreadUtils.MAIN_HANDLER.post(new EvaluateJsRunnable(this, javascriptCommand));
            }
        } catch (Throwable e) {
        }
    }
}
