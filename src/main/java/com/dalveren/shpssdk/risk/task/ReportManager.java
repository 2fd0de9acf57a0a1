package com.dalveren.shpssdk.risk.task;

import com.dalveren.shpssdk.ConfigClient;

/**
 * Hands what the collectors find to the native core, each value under its numeric id (the same
 * ids the SDK passes to ConfigClient directly). Values go as text: a list as its elements'
 * text in brackets, a boolean as "true"/"false".
 */
public final class ReportManager {

    private static volatile ReportManager instance;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    public void reportValue(int id, Object value) {
        ConfigClient.createResultWithText(id, String.valueOf(value));
    }

    public void report(int id, Object value) {
        reportValue(id, value);
    }
}
