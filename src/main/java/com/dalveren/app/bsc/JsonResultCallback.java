/*
 * Bridges a gateway callback into a suspended coroutine by resuming it with one JSON object in
 * either outcome. Success sets code 0 and puts the payload under data. Failure passes the error
 * code and message, with their field names, to putJsonFields for the same object, and adds the
 * error data as an object when it parses.
 */
package com.dalveren.app.bsc;

import app.text.SpanTextFormatter;
import com.ixbevo.dynamic.utils.GsonUtils2;
import com.ixbevo.network.gateway.api.GatewayCallback;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class JsonResultCallback implements GatewayCallback<com.google.gson.JsonObject> {
    public final CancellableContinuation<com.google.gson.JsonObject> continuation;

    @Override
    public final void onError(int code, String msg, String data) {
        CancellableContinuation<com.google.gson.JsonObject> c = this.continuation;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        SpanTextFormatter.putJsonFields(code, json, "code", "msg", msg);
        // Error data that is not a JSON object, or that fails to parse, is dropped silently, so
        // the continuation is still resumed with the code and message.
        try {
            if (data != null) {
                if (data.length() != 0) {
                    com.google.gson.Gson gson = GsonUtils2.GSON;
                    json.add("data", com.google.gson.JsonParser.parseString(data).getAsJsonObject());
                }
            }
        } catch (Exception ignored) {
        }
        c.resumeWith(json);
    }

    @Override
    public final void onSuccess(com.google.gson.JsonObject obj) {
        CancellableContinuation<com.google.gson.JsonObject> c = this.continuation;
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("code", 0);
        json.add("data", obj);
        c.resumeWith(json);
    }

    public JsonResultCallback(CancellableContinuation<com.google.gson.JsonObject> impl) {
        this.continuation = impl;
    }
}
