/*
 * Sends a message string from a web view to React Native. It builds an event map from the view and
 * its current URL, adds the message under data, then emits it. The emit goes to the registered
 * listener path when messageListener is set, and otherwise dispatches a MessageEvent tagged with
 * the view's id. Nothing is sent when the manager has no map factory.
 */
package com.reactnativecommunity.webviewv2;

import android.os.Looper;
import android.webkit.WebView;

import com.facebook.react.bridge.WritableMap;
import com.reactnativecommunity.webviewv2.events.MessageEvent;
import com.dalveren.monitor.trace.Tracer;

public final class MessageDispatchTask implements Runnable {
    public final RNCWebViewManager.RNCWebView manager;
    public final WebView webView;
    public final String data;
    public final RNCWebViewManager.RNCWebView eventSink;

    @Override
    public final void run() {
        String str = "run";
        // Tracing wraps the task only on the main thread. The flag is saved once so that begin and
        // end match.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin(str, "com/reactnativecommunity/webviewv2/RNCWebViewManager$RNCWebView$1", "runnable");
        }
        RNCWebViewManager.WebViewMapFactory webViewMapFactory = this.manager.dataFactory;
        // The early return closes the trace first, so the begin has an end on this path too.
        if (webViewMapFactory == null) {
            if (onMainThread) {
                Tracer.end(str, "com/reactnativecommunity/webviewv2/RNCWebViewManager$RNCWebView$1", "runnable");
            }
            return;
        }
        WebView webView = this.webView;
        WritableMap create = webViewMapFactory.create(webView, webView.getUrl());
        create.putString("data", this.data);
        // With a listener set, the event goes through the eventSink as onMessage. Otherwise it is
        // dispatched with the web view's id.
        if (this.manager.messageListener != null) {
            this.eventSink.emit("onMessage", create);
        } else {
            WebView webView2 = this.webView;
            RNCWebViewManager.dispatchEvent(webView2, new MessageEvent(create, webView2.getId()));
        }
        if (onMainThread) {
            Tracer.end(str, "com/reactnativecommunity/webviewv2/RNCWebViewManager$RNCWebView$1", "runnable");
        }
    }

    public MessageDispatchTask(RNCWebViewManager.RNCWebView rNCWebView, RNCWebViewManager.RNCWebView webView2, String str, RNCWebViewManager.RNCWebView rNCWebView2) {
        this.manager = rNCWebView;
        this.webView = webView2;
        this.data = str;
        this.eventSink = rNCWebView2;
    }
}
