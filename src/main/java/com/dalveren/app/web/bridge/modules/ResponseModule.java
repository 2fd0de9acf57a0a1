package com.dalveren.app.web.bridge.modules;

import android.app.Activity;

import com.dalveren.app.react.protocol.BridgeResult;
import com.dalveren.app.web.bridge.BridgeModule;
import com.google.gson.JsonParser;

/**
 * A bridge module that answers the page through its pending response; the super constructor binds
 * it as a generic module, and it binds itself again to the host as the response module.
 */
public abstract class ResponseModule extends BridgeModule {

    public ResponseModule(Activity activity) {
        super(activity);
        this.bridgeHost.bindResponse(this);
    }

    /** Answers the current request with result; nothing is sent when no request is pending. */
    public void respond(BridgeResult result) {
        if (this.response != null) {
            this.response.sendResult(JsonParser.parseString(result.toJson()).getAsJsonObject());
        }
    }
}
