/*
 * Builds the body for reporting a result: callers fill it through the two setters, and Gson writes
 * the values under request_id and liveness_result, not under the field names. toString uses its
 * own layout, listing result first.
 */
package com.dalveren.dalnezo.livenesscheck.bean;

import com.google.gson.annotations.SerializedName;

public class ReportLivenessResultRequest {
    @SerializedName("request_id")
    private String requestId;
    @SerializedName("liveness_result")
    private int result;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ReportLivenessResultRequest{" +
                "result=" + result +
                ", requestId='" + requestId + '\'' +
                '}';
    }
}
