/*
 * Turns the outcome of one gateway request into a JSON record with code, msg and data fields. It
 * hands that record to CwsNetworkManager.recordData under the request id given at construction, so
 * success and failure reach the same consumers.
 */
package com.dalveren.app.cws.net;

import app.text.SpanTextFormatter;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.e2e.E2eReporter;
import com.ixbevo.cybereye.record.Metric;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class CwsNetCallback implements GatewayCallback<String> {
    public final String request_id;

    @Override
    public final void onError(int errorCode, String errorMessage, String responseData) {
        JsonObject response = new JsonObject();
        SpanTextFormatter.putJsonFields(errorCode, response, "code", "msg", errorMessage);
        response.addProperty("data", responseData);
        ConcurrentHashMap<Integer, String> errorMap = CwsNetworkManager.errorMessages;
        String error_id = this.request_id;
        CwsNetworkManager.recordData(response, error_id);
        ArrayList<Metric> records = E2eReporter.records;
        // Failures are also reported as a flow error tagged requestNet, with the gateway code as
        // text. Successes instead use code 0 and an empty message.
        E2eReporter.reportFlowError(String.valueOf(errorCode), "requestNet");
    }

    @Override
    public final void onSuccess(String responseString) {
        JsonObject response = new JsonObject();
        SpanTextFormatter.putJsonFields(0, response, "code", "msg", "");
        response.addProperty("data", responseString);
        CwsNetworkManager.recordData(response, request_id);
    }

    public CwsNetCallback(String str) {
        this.request_id = str;
    }
}
