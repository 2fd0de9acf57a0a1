package com.dalveren.szconfigurationcenter.network.model;

/**
 * The configuration center's own settings (model type 11). Field names stay in snake_case, as the
 * config sends them. update_interval is how long, in milliseconds, a fetched config stays fresh.
 */
public class SSZConfigureData {
    private long update_interval;

    public final long getUpdateInterval() {
        return update_interval;
    }
}
