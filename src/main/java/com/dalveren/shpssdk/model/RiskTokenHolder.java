package com.dalveren.shpssdk.model;

import com.dalveren.shpssdk.SPSRiskTokenCallback;

import java.util.UUID;

/**
 * One pending risk token request: the callback to answer, how long to wait before answering, and
 * a random id that the request is filed under.
 */
public class RiskTokenHolder {

    private final String id;
    private final SPSRiskTokenCallback callback;
    private final int delayMillis;

    /** A negative delay counts as none. */
    public RiskTokenHolder(SPSRiskTokenCallback callback, int delayMillis) {
        this.id = UUID.randomUUID().toString();
        this.callback = callback;
        this.delayMillis = Math.max(delayMillis, 0);
    }

    public String getId() {
        return id;
    }

    public SPSRiskTokenCallback getCallback() {
        return callback;
    }

    public int getDelayMillis() {
        return delayMillis;
    }
}
