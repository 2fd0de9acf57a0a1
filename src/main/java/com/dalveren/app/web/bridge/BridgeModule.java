/*
 * Base class for page-facing modules that receive requests over the event bus. The listener keeps
 * only WebPageData events whose webViewId equals the decimal hashCode of webViewHost. For each one
 * it opens a fresh PendingResponse for the event's callbackId, then passes event.data to the
 * subclass's handleRequest. Anything thrown there is answered as a failure with code -1. The
 * constructor registers the module with the host taken from the activity, and reset drops the
 * host, activity and pending response.
 */
package com.dalveren.app.web.bridge;

import android.app.Activity;
import android.content.Intent;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.react.protocol.BridgeResult;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.Supplier;
import com.dalveren.app.web.WebPageData;

public abstract class BridgeModule {
    public Activity activity;
    public WebViewActivity webViewHost;
    public PendingResponse response;
    public EventBusUtil helper;
    public BridgeHost bridgeHost;
    /**
     * Example: a host whose hashCode is 42 accepts only events with webViewId "42"; with no host
     * set, every event is skipped.
     */
    public EventBusHandler eventListener = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent event) {
            BridgeModule bridgeModule = BridgeModule.this;
            boolean equals = false;
            if (event instanceof WebPageData && bridgeModule.webViewHost != null && String.valueOf(bridgeModule.webViewHost.hashCode()).equals(((WebPageData) event).webViewId)) {
                equals = true;
            }
            if (equals) {
                try {
                    BridgeModule bridgeModule2 = BridgeModule.this;
                    String str = ((WebPageData) event).callbackId;
                    WebViewActivity modulebridgeModule2Host = bridgeModule2.webViewHost;
                    // Replaces any earlier response, so later replies go to the latest callback
                    // id.
                    bridgeModule2.response = new PendingResponse(modulebridgeModule2Host, str);
                    BridgeModule.this.handleRequest(event.data);
                } catch (Exception ex) {
                    AppLogger.d(ex);
                    PendingResponse pendingResp = BridgeModule.this.response;
                    BridgeResult result = BridgeResult.fail(-1, ex.getMessage());
                    pendingResp.sendResult(com.google.gson.JsonParser.parseString(result.toJson()).getAsJsonObject());
                }
            }
        }
    };

    public BridgeModule(Activity activity) {
        // The activity must implement Supplier and return a BridgeHost from get(), otherwise this
        // cast throws.
        this.bridgeHost = (BridgeHost) ((Supplier) activity).get();
        this.bridgeHost.bindBridgeModule(this);
    }

    public abstract String getBridgeName();

    public void reset() {
        this.webViewHost = null;
        this.activity = null;
        this.response = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public abstract void handleRequest(Object obj);

    public abstract void release();
}
