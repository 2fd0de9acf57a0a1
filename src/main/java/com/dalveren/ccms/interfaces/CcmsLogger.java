package com.dalveren.ccms.interfaces;

import org.json.JSONObject;

/**
 * Receives the log points that the config client records.
 */
public interface CcmsLogger {
    void logPoint(JSONObject point);
}
