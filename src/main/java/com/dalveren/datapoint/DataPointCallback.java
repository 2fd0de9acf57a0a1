package com.dalveren.datapoint;

import com.dalveren.datapoint.model.DataPointRecord;

import org.jetbrains.annotations.NotNull;

/**
 * Receives collected data point information.
 */
public interface DataPointCallback {

    /**
     * Gets called with the collected data.
     * @see DataPointRecord
     *
     * @param data the collected data point information.
     */
    void onDataPoint(@NotNull DataPointRecord data);
}
