/*
 * Contract for building device-info payloads: a DataContent from a given ContentInfo, and a
 * TrackerContent with no input; neither result may be null.
 */
package com.dalveren.app.util.datapoint.deviceinfo.p1;

import com.dalveren.app.network.http.data.datapoint.p1.DataContent;
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent;
import com.dalveren.app.util.datapoint.base.common.ContentInfo;

import org.jetbrains.annotations.NotNull;

public interface DeviceInfoCollector {
    @NotNull
    DataContent createDataContent(@NotNull ContentInfo info);

    @NotNull
    TrackerContent createTrackerContent();
}
